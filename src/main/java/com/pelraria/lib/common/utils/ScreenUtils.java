package com.pelraria.lib.common.utils;

import android.content.Context;

/**
 * The size of the screen in pixels, as the context's resources see it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A short screen: less than 1.8 times as high as wide (16:9 and squarer). */
    public static boolean isShortScreen(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        return Math.max(width, height) < 1.8f * Math.min(width, height);
    }
}
