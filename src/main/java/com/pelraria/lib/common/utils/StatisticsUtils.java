package com.pelraria.lib.common.utils;

import android.content.Context;

/**
 * The user the app's statistics are counted for: set once at start with the numeric uid.
 */
public class StatisticsUtils {

    private static Context context;
    private static int uid;

    public static void init(Context ctx, int userId) {
        context = ctx.getApplicationContext();
        uid = userId;
    }
}
