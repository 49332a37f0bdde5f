package com.xm.xmcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionChecker {

    /**
     * True only when every permission is granted; false without a context.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
