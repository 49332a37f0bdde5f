package com.pelraria.business.display;

import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

/**
 * How far the top of the screen is taken by the status bar or a display cutout, in pixels: what
 * a full-screen page must leave free at its top.
 */
public class StatusBarInset {

    private static final StatusBarInset instance = new StatusBarInset();

    public static StatusBarInset getInstance() {
        return instance;
    }

    public boolean hasTopInset(Window window) {
        return getTopInset(window) > 0;
    }

    /** The cutout's safe inset when the window has one, else the status bar's height. */
    public int getTopInset(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window != null) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null && cutout.getSafeInsetTop() > 0) {
                return cutout.getSafeInsetTop();
            }
        }
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
