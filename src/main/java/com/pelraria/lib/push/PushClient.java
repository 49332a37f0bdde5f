package com.pelraria.lib.push;

import android.content.Context;
import android.os.Build;

/**
 * The device's push channel: the vendor's (by manufacturer) and whether the user gets pushes
 * (kept in a preference).
 */
public class PushClient {

    public boolean isMiPush() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void enablePush(Context context) {
        setEnabled(context, true);
    }

    public void disablePush(Context context) {
        setEnabled(context, false);
    }

    private static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("push_client", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).apply();
    }
}
