package com.pelraria.business.utils;

import android.content.Context;

import com.pelraria.business.AppContext;

public class DensityUtil {

    /**
     * Read once when the class loads; a later density change is not picked up.
     */
    private static float density = AppContext.getContext().getResources().getDisplayMetrics().density;

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 2.75 * 10 = 27.5 + 0.5 becomes 28.
        return (int) (density * dp + 0.5);
    }

    /**
     * Same rounding, with the density of the given context's display, read at each call.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

}
