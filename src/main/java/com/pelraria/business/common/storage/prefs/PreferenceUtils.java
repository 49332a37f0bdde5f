package com.pelraria.business.common.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * The app's one preference file. The typed getters and setters, and put/get that pick the type
 * from the value given, all read and write the same keys.
 */
public class PreferenceUtils {

    private static final String FILE = "app_preferences";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Stores the value under its own type (String, Boolean, Integer, Long, Float); null removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads the key as the type of the default (String, Boolean, Integer, Long, Float). */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences prefs = prefs();
        Object value;
        if (def instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = prefs.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = prefs.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = prefs.getFloat(key, (Float) def);
        } else {
            value = prefs.getString(key, (String) def);
        }
        return (T) value;
    }
}
