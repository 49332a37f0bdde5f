package com.fenvenex.xm.newvideo;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the SDK's video playback.
 */
public class VideoInitializer {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
