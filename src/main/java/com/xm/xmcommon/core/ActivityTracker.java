package com.xm.xmcommon.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App foreground/background from the activities started: the first started activity brings the
 * app to the foreground, the last stopped one sends it to the background.
 */
public class ActivityTracker {

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private static Application registered;

    /**
     * Registers once per application.
     */
    public static void register(Application application) {
        if (application == null || application == registered) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (++started == 1) {
                    for (ForegroundListener listener : listeners) {
                        listener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    for (ForegroundListener listener : listeners) {
                        listener.onBackground(activity);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }
}
