/*
 * Rescales an activity's display metrics so that the screen width equals a chosen number of dp,
 * and later puts back the application's values. adjustDensity saves a copy of the application
 * metrics in a static field and writes new density, scaledDensity and densityDpi into the
 * activity's metrics. restoreDensity copies the three saved values back and clears the field, so
 * calls must pair up, one adjust before one restore.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.pelraria.business.common.toast.scale.HuaweiChecker;

public class DisplayMetricsUtil {

    private static DisplayMetrics originalMetrics;

    public static void adjustDensity(@NonNull Application application, float target, Activity activity) {
        try {
            // This holds a copy of the application's metrics, and
            // restoreDensity reads its values back from it.
            originalMetrics = new DisplayMetrics();
            originalMetrics.setTo(application.getResources().getDisplayMetrics());

            if (HuaweiChecker.isHuawei() && originalMetrics.density < 3) {//只针对分辨率高的华为部分机型做处理
                return;
            }

            float originalDensity = originalMetrics.density;

            float originalDensityDpi = originalMetrics.scaledDensity;

            float targetDensity = 0;
            try {
                // The font ratio keeps the user's text scaling. Example: widthPixels 1080 and
                // target 360 give density 3.0 and densityDpi 160 × 3.0 = 480; an original ratio of
                // 1.15 makes scaledDensity 3.45.
                float fontDensity = originalDensityDpi / originalDensity;
                targetDensity = originalMetrics.widthPixels / target;
                originalDensityDpi = fontDensity * targetDensity;
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            int targetDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
            if (targetDensity == 0) {//不进行超分处理直接退出
                originalMetrics = null;
                return;
            }
            //更新Activity metrics
            DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = originalDensityDpi;
            activityDisplayMetrics.densityDpi = targetDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless an earlier adjust call left a saved copy. Clearing the copy makes a
     * second restore a no-op.
     */
    public static void restoreDensity(Activity activity) {
        try {
            if (originalMetrics == null) {
                return;
            }
            float density = originalMetrics.density;
            float scaledDensityDpi = originalMetrics.scaledDensity;
            int dopi = originalMetrics.densityDpi;
            DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = density;
            activityDisplayMetrics.scaledDensity = scaledDensityDpi;
            activityDisplayMetrics.densityDpi = dopi;
            originalMetrics = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
