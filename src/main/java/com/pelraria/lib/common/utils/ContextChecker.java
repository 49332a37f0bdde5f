package com.pelraria.lib.common.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether a context can show a system toast: it must exist and the app's notifications must be
 * on (system toasts go through the notification service).
 */
public class ContextChecker {

    public static boolean isAlive(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
