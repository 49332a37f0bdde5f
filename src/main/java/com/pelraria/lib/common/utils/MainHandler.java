package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread.
 */
public class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return handler;
    }

    /** Runs the task on the main thread, after what is already queued there. */
    public static void post(Runnable task) {
        handler.post(task);
    }
}
