package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Activity state and unit conversions.
 */
public class AppUtils {

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static float getDimen(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * Rounded to the nearest pixel, e.g. 3 dp at density 2.75 gives 8 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
