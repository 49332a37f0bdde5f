package com.xm.xmcommon.business.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatWindowHelper {

    /**
     * Before Android 6 an app may draw over others without asking.
     */
    public static boolean canDraw(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
