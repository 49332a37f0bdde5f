package com.pelraria.busniess.welcome.helper;

import android.content.Context;

import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.walk.dialog.DialogStyleLoader;

/**
 * The work each start does once the welcome screen moves on: the polling of the app's config
 * starts, the ad dialogs' style is fetched, and the silent update check runs.
 */
public class StartupTasks {

    public static void run(Context context) {
        PollingLifecycle.start();
        DialogStyleLoader.requestDialogStyle();
        UpdateManager.getInstance().checkUpdate(context);
    }
}
