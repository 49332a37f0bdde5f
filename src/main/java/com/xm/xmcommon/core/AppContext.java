package com.xm.xmcommon.core;

import android.app.Application;
import android.content.Context;

import com.xm.xmcommon.AppConfig;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.config.UrlConfig;
import com.xm.xmcommon.install.model.ShareInstallParams;

/**
 * SDK-wide state set once by XmCommonSdk.init: the application, its AppConfig and whether this is
 * the first open of the app.
 */
public class AppContext {

    /**
     * The SDK's own first-open flag; the app's flag is already flipped when the SDK starts.
     */
    private static final String KEY_OPENED = "xm_app_opened";

    private static Application application;
    private static AppConfig config;
    private static boolean firstOpen;

    /**
     * Also builds the default server addresses, for the environment the config names.
     */
    public static void init(Application app, AppConfig appConfig) {
        application = app;
        config = appConfig;
        firstOpen = !ConfigStore.getStore().getBoolean(KEY_OPENED, false);
        ConfigStore.getStore().saveBoolean(KEY_OPENED, true);
        UrlConfig.init(isTestEnv());
    }

    public static Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static AppConfig getAppConfig() {
        return config;
    }

    /**
     * 快速安装参数 (the Shumei settings)
     */
    public static ShareInstallParams getConfig() {
        return config == null ? null : config.getShareConfig();
    }

    public static boolean isTestEnv() {
        return config != null && config.getTestMode();
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }
}
