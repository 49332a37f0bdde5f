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
}
