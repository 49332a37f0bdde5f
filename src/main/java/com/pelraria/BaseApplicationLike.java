/*
 * Serves as the application lifecycle hook that Tinker's DefaultApplicationLike passes control to.
 * onBaseContextAttached runs first: it installs MultiDex and, in the main process on API levels
 * above 28, starts the identifier library. onCreate then stores the Application and its context in
 * AppContext and hands that context to TinkerHelper for patch setup. Only in the main process does
 * it then turn debug mode off and run AppInitializer.
 */
package com.pelraria;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.pelraria.business.AppContext;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.utils.ProcessUtil;
import com.pelraria.busniess.welcome.init.AppInitializer;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.xm.xmcommon.business.identifier.IdentifierSdkInit;

public class BaseApplicationLike extends DefaultApplicationLike {


    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        // AppContext is filled before the next steps because the Tinker setup and the main-process
        // check both take AppContext.getContext().
        AppContext.setApplication(application);
        AppContext.setContext(application.getApplicationContext());
        TinkerHelper.setupTinker(this, AppContext.getContext());
        if (ProcessUtil.isMainProcess(AppContext.getContext())) {
            AppSettings.setDebugMode(false);
            AppInitializer.init(application);
        }
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed before code touches classes from secondary dex files, so it
        // comes right after the base context is attached.
        MultiDex.install(base);
        if (ProcessUtil.isMainProcess(base) && Build.VERSION.SDK_INT > 28) {
            IdentifierSdkInit.initJLibrary(base);
        }
    }
}
