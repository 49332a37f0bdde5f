package com.fenvenex.shadow.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {
    /**
     * Whether the user lets this app post notifications (and so system toasts show).
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
