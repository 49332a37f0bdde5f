/*
 * Reads and writes strings in one private SharedPreferences file, cached statically after the
 * first lookup.
 */
package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdLogPrefs {
    /**
     * Filled from the first caller's application context; later context arguments are ignored once
     * set.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is MODE_PRIVATE.
            prefs = context.getApplicationContext().getSharedPreferences("xm_adv_log_sp", 0);
        }
        return prefs;
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences p = getPrefs(context);
        // apply writes to disk asynchronously and does not report failure.
        p.edit().putString(key, value).apply();
    }
}
