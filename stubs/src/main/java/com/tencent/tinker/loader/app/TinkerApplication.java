package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;

/**
 * Stand-in for Tinker's application: creates the ApplicationLike named by the app (its class,
 * by reflection, with Tinker's six-argument constructor) and hands it attachBaseContext and
 * onCreate. No patch is loaded.
 */
public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private ApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            applicationLike = (ApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(),
                            System.currentTimeMillis(), new Intent());
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + delegateClassName, e);
        }
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }
}
