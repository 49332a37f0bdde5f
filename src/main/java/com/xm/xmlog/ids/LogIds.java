/*
 * Resolves the upload address for each kind of log. Every getter reads a URL from the shared
 * HostLinkConfig instance and returns it only when StringUtils.isHttpUrl accepts it; otherwise it
 * falls back to a fixed address from UrlConfig. The config value is read on every call, so a
 * change in HostLinkConfig takes effect at the next lookup, with no caching here.
 */
package com.xm.xmlog.ids;

import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.config.UrlConfig;
import com.xm.xmcommon.util.StringUtils;

public class LogIds {
    /**
     * 首次安装
     */
    public static String getPrimaryId() {

        String url = HostLinkConfig.getInstance().getLogInstall();

        // Any value this check rejects falls through to the UrlConfig default, so the rejected
        // config string is never returned.
        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getInstallUrl();
    }

    /**
     * 分享下的首次安装
     */
    public static String getSecondaryId() {

        String url = HostLinkConfig.getInstance().getLogShareInstall();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getShareInstallUrl();
    }

    /**
     * 每次打开
     */
    public static String getTertiaryId() {

        String url = HostLinkConfig.getInstance().getLogOpen();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getOpenUrl();
    }

    /**
     * 活动线上日志
     */
    public static String getQuaternaryId() {

        String url = HostLinkConfig.getInstance().getLogAppActGroup();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        // The config key here is the activity-group log link, and the fallback is UrlConfig's
        // activity URL; this method is the only place the two are paired.
        return UrlConfig.getActivityUrl();
    }

    /**
     * 应用内线上时长
     */
    public static String getQuinaryId() {

        String url = HostLinkConfig.getInstance().getLogAppOnline();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        // App-wide online time falls back to the batch on-time URL, whereas getSenaryId below
        // falls back to the single on-time URL. Keep these pairs distinct when editing.
        return UrlConfig.getBatchOnTimeUrl();
    }

    /**
     * 页面线上时长
     */
    public static String getSenaryId() {

        String url = HostLinkConfig.getInstance().getLogPageOnline();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getOnTimeUrl();
    }

    /**
     * 手动触发上报应用列表
     */
    public static String getSeptenaryId() {

        String url = HostLinkConfig.getInstance().getLogAppList();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getApplistUrl();
    }

    /**
     * 定时上报应用列表
     */
    public static String getOctonaryId() {

        String url = HostLinkConfig.getInstance().getLogAppListTiming();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getApplistTimingUrl();
    }

    /**
     * 应用内应用运行列表上报日志
     */
    public static String getNonaryId() {

        String url = HostLinkConfig.getInstance().getLogAppRunningList();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        // The running-app list config pairs with UrlConfig's open app-list URL, not with the
        // app-list URLs used by the two methods above.
        return UrlConfig.getOpenApplistUrl();
    }

    /**
     * 刷日志
     */
    public static String getDenaryId() {

        String url = HostLinkConfig.getInstance().getLogBrush();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getSpamUserLogUrl();
    }

    /**
     * 权限日志
     */
    public static String getUndenaryId() {

        String url = HostLinkConfig.getInstance().getLogPermission();

        if (StringUtils.isHttpUrl(url)) {
            return url;
        }
        return UrlConfig.getReportPowerUrl();
    }
}
