package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tinker (hot patching; can't be had): the app's real application logic, which the
 * Tinker application creates by name and hands its start to.
 */
public abstract class ApplicationLike {

    private final Application application;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
