package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Stand-in for Tinker: its log, onto Android's.
 */
public class TinkerLog {

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
