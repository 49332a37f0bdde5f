package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SpUtil {
    private static final String FILE = "xm_adv_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long readLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void writeLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean hasKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
