package com.pelraria.busniess.nativeh5.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * The H5 page's own key-value store (JS nativeCache), kept in a preference file of its own so
 * logging out can clear it whole.
 */
public class NativeCacheStore {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("native_h5_cache", Context.MODE_PRIVATE);
    }

    /** The value stored under key; "" when there is none. */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
