package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for X5's set-up: there is no X5 core to load, so the web views are Android's own;
 * the settings are kept and the callback hears, on the main looper, that the core is ready and
 * that the X5 view is not used.
 */
public class QbSdk {

    private static final Map<String, Object> settings = new HashMap<>();

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    public static void initTbsSettings(Map<String, Object> values) {
        settings.putAll(values);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
