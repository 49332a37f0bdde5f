package com.pelraria.business.service;

import android.app.Application;

import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.update.manager.UpdateManager;

/**
 * Starts the app-wide services that follow the app's events: the update manager (a silent
 * update goes on downloading when the network changes to Wi-Fi, event 1).
 */
public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        AppController.getInstance().deleteObserver(UpdateManager.getInstance());
        AppController.getInstance().addObserver(UpdateManager.getInstance());
    }
}
