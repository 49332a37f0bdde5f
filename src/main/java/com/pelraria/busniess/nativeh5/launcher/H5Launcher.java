package com.pelraria.busniess.nativeh5.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.busniess.ktccy.activity.H5PageActivity;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;

/**
 * Opens the app's H5 screens: the main game (MainGameH5Activity) and plain web pages
 * (H5PageActivity, with or without its title bar).
 */
public class H5Launcher {

    /** Opens the page with the title bar (and its back button). */
    public static void openUrl(Activity activity, String url) {
        openUrl(activity, url, true);
    }

    /** Opens the page; showNavBar: with the title bar. */
    public static void openUrl(Context context, String url, boolean showNavBar) {
        Intent intent = new Intent(context, H5PageActivity.class);
        intent.putExtra(H5PageActivity.EXTRA_URL, url);
        intent.putExtra(H5PageActivity.EXTRA_SHOW_NAV_BAR, showNavBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page without the title bar; useDefaultBack: the back key goes back in the page first. */
    public static void openUrlWithFlag(Activity activity, String url, boolean useDefaultBack) {
        Intent intent = new Intent(activity, H5PageActivity.class);
        intent.putExtra(H5PageActivity.EXTRA_URL, url);
        intent.putExtra(H5PageActivity.EXTRA_SHOW_NAV_BAR, false);
        intent.putExtra(H5PageActivity.EXTRA_USE_DEFAULT_BACK, useDefaultBack);
        activity.startActivity(intent);
    }

    /**
     * Opens the main game with the extras. fresh: a new game screen over a cleared stack; else
     * the one that is open comes to the front and gets the extras.
     */
    public static void start(Activity activity, boolean fresh, Bundle extras) {
        Intent intent = new Intent(activity, MainGameH5Activity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(fresh ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public static void startMain(Activity activity) {
        start(activity, true, null);
    }

    /** Back to the game screen, closing every page above it; animate: with the default transition. */
    public static void openRoot(Activity activity, boolean animate) {
        Intent intent = new Intent(activity, MainGameH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
