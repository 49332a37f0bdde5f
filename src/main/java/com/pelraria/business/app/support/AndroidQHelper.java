package com.pelraria.business.app.support;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

/**
 * Android 10 (Q) and later: the system dark theme came with it, and the app's screens are drawn
 * for a light theme only, so the app keeps the light one.
 */
public class AndroidQHelper {

    private static final AndroidQHelper instance = new AndroidQHelper();

    public static AndroidQHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
