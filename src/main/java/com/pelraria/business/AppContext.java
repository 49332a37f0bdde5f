package com.pelraria.business;

import android.app.Application;
import android.content.Context;

/**
 * The process's application and its context, set once at start (BaseApplicationLike.onCreate)
 * and read everywhere else.
 */
public class AppContext {

    private static Application application;
    private static Context context;

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
