package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelraria.business.app.manager.ActivityStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the activities of the process: keeps ActivityStack in step with them and tells the
 * listeners when the app comes to the foreground (first started activity) or goes to the
 * background (last one stopped).
 */
public class AppLifecycleManager {

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    private static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private static int startedCount;
    private static Application registeredOn;

    public static synchronized void init(Application application) {
        if (application == registeredOn) {
            return;
        }
        registeredOn = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) {
                    for (AppStateListener listener : listeners) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    for (AppStateListener listener : listeners) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.remove(activity);
            }
        });
    }

    public static void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }
}
