/*
 * Tells whether code runs in the app's main process, by matching its own pid against the running
 * process list.
 */
package com.pelraria.business.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static Boolean mainProcessFlag = null;

    /**
     * Falls back to the package name when the service or the list is unavailable or the pid is not
     * found, which makes isMainProcess answer true.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if(am != null) {

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        return processInfo.processName;
                    }
                }
            }
        }

        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {

        // Computed once and cached in the static field, so later calls ignore their context.
        if(mainProcessFlag == null) {

            String currentName = getCurrentProcessName(context);

            mainProcessFlag = currentName != null && currentName.equals(context.getPackageName());

        }

        return mainProcessFlag;
    }
}
