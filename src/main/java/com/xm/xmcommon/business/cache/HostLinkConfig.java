package com.xm.xmcommon.business.cache;

import android.text.TextUtils;

import com.xm.xmcommon.config.UrlConfig;

/**
 * Server addresses that replace UrlConfig's defaults (UrlProvider and LogIds ask here first). They
 * come from the setting, the system property "isawit.server" holding a base URL such as
 * http://127.0.0.1:PORT: with it, each getter gives that base plus the default address's path;
 * without it, null, so the defaults stand. requestConfig reads the setting again, on every
 * foreground.
 */
public class HostLinkConfig {

    private static final String SETTING = "isawit.server";

    private static HostLinkConfig instance;

    private volatile String base;

    private HostLinkConfig() {
        requestConfig();
    }

    public static HostLinkConfig getInstance() {
        if (instance == null) {
            synchronized (HostLinkConfig.class) {
                if (instance == null) {
                    instance = new HostLinkConfig();
                }
            }
        }
        return instance;
    }

    public void requestConfig() {
        base = System.getProperty(SETTING);
    }

    public String getLogGeoApi() {
        return link(UrlConfig.getGeoCityUrl());
    }

    public String getLogSource() {
        return link(UrlConfig.getUserDataUrl());
    }

    public String getLogInstall() {
        return link(UrlConfig.getInstallUrl());
    }

    public String getLogShareInstall() {
        return link(UrlConfig.getShareInstallUrl());
    }

    public String getLogOpen() {
        return link(UrlConfig.getOpenUrl());
    }

    public String getLogAppActGroup() {
        return link(UrlConfig.getActivityUrl());
    }

    public String getLogAppOnline() {
        return link(UrlConfig.getBatchOnTimeUrl());
    }

    public String getLogPageOnline() {
        return link(UrlConfig.getOnTimeUrl());
    }

    public String getLogAppList() {
        return link(UrlConfig.getApplistUrl());
    }

    public String getLogAppListTiming() {
        return link(UrlConfig.getApplistTimingUrl());
    }

    public String getLogAppRunningList() {
        return link(UrlConfig.getOpenApplistUrl());
    }

    public String getLogBrush() {
        return link(UrlConfig.getSpamUserLogUrl());
    }

    public String getLogPermission() {
        return link(UrlConfig.getReportPowerUrl());
    }

    /**
     * The setting's base with the default's path, e.g. "https://install-x.example/apppubliclogs/install"
     * gives BASE + "/apppubliclogs/install"; null without the setting or before UrlConfig.init.
     */
    private String link(String defaultUrl) {
        String base = this.base;
        if (TextUtils.isEmpty(base) || defaultUrl == null) {
            return null;
        }
        return base + defaultUrl.substring(defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3));
    }
}
