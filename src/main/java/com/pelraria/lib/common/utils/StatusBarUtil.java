package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The colour of the status bar's text and icons.
 */
public class StatusBarUtil {

    /** light: dark text and icons (for a light background); otherwise light ones. */
    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
