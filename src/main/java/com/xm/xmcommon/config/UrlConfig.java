/*
 * Holds the endpoint URLs for the reporting and query services in static fields, all null until
 * init runs, so init must come before any getter. Each URL joins the scheme, a service-specific
 * host label, the shared domain and a fixed path. The test flag chooses http with a test- prefix
 * instead of https, and ConstantSwitch chooses between two domains.
 */
package com.xm.xmcommon.config;

import com.xm.xmcommon.core.ConstantSwitch;

/**
 * 接口地址配置。
 */
public class UrlConfig {

    private static String userDataUrl;
    private static String installUrl;
    private static String shareInstallUrl;
    private static String openUrl;
    private static String activityUrl;
    private static String batchOnTimeUrl;
    private static String onTimeUrl;
    private static String applistTimingUrl;
    private static String applistUrl;
    private static String openApplistUrl;
    private static String spamUserLogUrl;
    private static String reportPowerUrl;
    private static String geoCityUrl;

    /**
     * 初始化接口地址。
     */
    public static void init(boolean isTestEnv) {
        String scheme = getScheme(isTestEnv);
        // The domain depends on ConstantSwitch, not on isTestEnv, so the two choices are
        // independent and give four combinations.
        String domain = getDomain(ConstantSwitch.isEnabled());

        userDataUrl = scheme + "urec-" + domain + "/querydata/query/getUserData";
        installUrl = scheme + "install-" + domain + "/apppubliclogs/install";
        shareInstallUrl = scheme + "install-" + domain + "/apppubliclogs/shareinstall";
        openUrl = scheme + "online-" + domain + "/apppubliclogs/open";
        activityUrl = scheme + "actgzip-" + domain + "/apppubliclogs_act/activity2";
        batchOnTimeUrl = scheme + "webtime-" + domain + "/appbatchlogs/batchontime";
        onTimeUrl = scheme + "webtime-" + domain + "/apppubliclogs/ontime";
        applistTimingUrl = scheme + "aplist-" + domain + "/apppubliclogs/applisttiming";
        applistUrl = scheme + "aplist-" + domain + "/apppubliclogs/applist";
        openApplistUrl = scheme + "aplist-" + domain + "/apppubliclogs/openapplist";
        spamUserLogUrl = scheme + "brush-" + domain + "/apppubliclogs/spamuserlog";
        reportPowerUrl = scheme + "pmsn-" + domain + "/apppubliclogs/reportpower";
        // UrlProvider returns this only when HostLinkConfig's geo address is not an HTTP URL.
        geoCityUrl = scheme + "geoapi-" + domain + "/geo-api/city-info/location/v2";
    }

    public static String getUserDataUrl() {
        return userDataUrl;
    }

    public static String getInstallUrl() {
        return installUrl;
    }

    public static String getShareInstallUrl() {
        return shareInstallUrl;
    }

    public static String getOpenUrl() {
        return openUrl;
    }

    public static String getActivityUrl() {
        return activityUrl;
    }

    public static String getBatchOnTimeUrl() {
        return batchOnTimeUrl;
    }

    public static String getOnTimeUrl() {
        return onTimeUrl;
    }

    public static String getApplistTimingUrl() {
        return applistTimingUrl;
    }

    public static String getApplistUrl() {
        return applistUrl;
    }

    public static String getOpenApplistUrl() {
        return openApplistUrl;
    }

    public static String getSpamUserLogUrl() {
        return spamUserLogUrl;
    }

    public static String getReportPowerUrl() {
        return reportPowerUrl;
    }

    public static String getGeoCityUrl() {
        return geoCityUrl;
    }


    /**
     * The test prefix is part of the scheme string, so it attaches to the front of each host
     * label.
     */
    private static String getScheme(boolean isTestEnv) {
        if (isTestEnv) {
            return "http://test-";
        }
        return "https://";
    }

    private static String getDomain(boolean isDebug) {
        if (isDebug) {
            return "inside.service.example";
        }
        return "ext.service.example";
    }
}
