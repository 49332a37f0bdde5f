package com.xm.xmcommon.config;

import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.util.StringUtils;

/**
 * Uses the address from HostLinkConfig when it is valid,
 * otherwise falls back to the default from UrlConfig.
 */
public class UrlProvider {

    /**
     * Uses the geo address from HostLinkConfig only if StringUtils.isHttpUrl accepts it. Anything
     * it rejects falls back to the UrlConfig default.
     */
    public static String getCityInfoUrl() {
        String url = HostLinkConfig.getInstance().getLogGeoApi();
        if (StringUtils.isHttpUrl(url)) return url;
        return UrlConfig.getGeoCityUrl();
    }

    /**
     * Same fallback rule, but reads the log-source entry from HostLinkConfig.
     */
    public static String getUserDataUrl() {
        String api = HostLinkConfig.getInstance().getLogSource();
        if (StringUtils.isHttpUrl(api)) return api;
        return UrlConfig.getUserDataUrl();
    }
}
