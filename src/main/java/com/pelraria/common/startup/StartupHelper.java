package com.pelraria.common.startup;

import android.app.Application;
import android.os.SystemClock;

/**
 * Marks when the app's start began (the application's init), for the start time
 * StartupTracker records when the first screen comes up.
 */
public class StartupHelper {

    private static long startedAt;

    public static void init(Application application) {
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since init; -1 before it. */
    public static long sinceStart() {
        return startedAt == 0 ? -1 : SystemClock.elapsedRealtime() - startedAt;
    }
}
