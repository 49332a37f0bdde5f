/*
 * Shows a text message on the main thread, choosing between two toast implementations. show() runs
 * showToast directly when already on the main looper and otherwise posts it to a static
 * main-looper Handler. showToast picks XMPrimaryToast when NotificationUtils reports notifications
 * enabled or the device-model check matches. Otherwise it uses CustomToast bound to an Activity.
 */
package com.fenvenex.shadow.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.toast.custom.CustomToast;
import com.fenvenex.shadow.util.NotificationUtils;

public class ToastHelper {

    /**
     * Bound to the main looper explicitly, so it can be created and used from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示toast
     *
     * @param data
     */
    public static void show(final Context context, final String data, final int duration) {
        if (isMainThread()) {
            ToastHelper.showToast(context, data, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(context, data, duration);
                }
            });
        }
    }

    private static void showToast(Context context, String data, int duration) {
        try {
            if (canUseCustomToast(context) || isOppoR11Device()) {
                XMPrimaryToast.makeText(context, data, duration).show();
            } else {
                // CustomToast is given an Activity: the passed context if it is one, else the
                // tracker's current activity; with neither, nothing is shown.
                if (context instanceof Activity) {
                    CustomToast.makeText(context, data, duration).show();
                } else {
                    Activity runningActivity = ActivityLifecycleTracker.getCurrentActivity();
                    if (runningActivity != null) {
                        CustomToast.makeText(runningActivity, data, duration).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building or showing the toast is printed and swallowed, so it does
            // not reach the caller.
            e.printStackTrace();
        }

    }

    private static boolean isOppoR11Device() {
        // Exact, case-sensitive match on Build.MODEL; any other model string returns false.
        return "OPPO R11".equals(Build.MODEL) ? true : false;
    }

    private static boolean canUseCustomToast(Context context) {
        return NotificationUtils.isNotificationEnabled(context);
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
