package com.pelraria.lib.core;

import android.util.Log;

import rx.plugins.RxJavaHooks;

/**
 * Sets up the library at start: an error no rx subscriber handles (a failed background request)
 * is logged instead of being thrown on the thread that met it.
 */
public class LibInitializer {

    private static final String TAG = "LibInitializer";

    public static void init() {
        RxJavaHooks.setOnError(throwable -> Log.w(TAG, "unhandled rx error", throwable));
    }
}
