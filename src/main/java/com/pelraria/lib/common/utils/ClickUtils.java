package com.pelraria.lib.common.utils;

import android.os.SystemClock;

/**
 * Drops a click that follows the last accepted one too soon (a double tap).
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    /** True when this click counts: the last accepted one was at least 500 ms ago. */
    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
