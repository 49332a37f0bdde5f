package com.fenvenex.shadow.location;

import com.fenvenex.shadow.base.ServerUrls;
import com.fenvenex.shadow.impl.SdkCoreImpl;

import java.net.URI;

/**
 * The SDK's server URLs, read from the host's ServerUrls at start. When the system property
 * "isawit.server" holds a base URL (a local stand-in server), each URL keeps its path and goes to
 * that base instead.
 */
public class UrlConfig {
    private static final String SERVER_SETTING = "isawit.server";
    /**
     * The cell-station lookup has no ServerUrls entry; this is its own address.
     */
    private static final String STATION_URL = "https://geoapi.adservice.example/geo-api/station/location";

    private static final UrlConfig instance = new UrlConfig();

    private String apiBaseUrl;
    private String reportUrl;
    private String uploadUrl;
    private String statUrl;
    private String imageUrl;
    private String h5Url;
    private String adUrl;
    private String configUrl;
    private String logUrl;
    private String cdnUrl;
    private String countryUrl;
    private String historyUrl;
    private String sourceUrl;
    private String stationUrl;

    public static UrlConfig getInstance() {
        return instance;
    }

    public void start() {
        ServerUrls urls = SdkCoreImpl.getInstance().getCallback();
        apiBaseUrl = at(urls.extInfoUrl());
        reportUrl = at(urls.pollingUrl());
        uploadUrl = at(urls.hbaseLinkUrl());
        statUrl = at(urls.sdkCommonReportUrl());
        imageUrl = at(urls.sdkRequestReportUrl());
        h5Url = at(urls.sdkReturnReportUrl());
        adUrl = at(urls.sdkShowReportUrl());
        configUrl = at(urls.dspRequestUrl());
        logUrl = at(urls.unionRequestUrl());
        cdnUrl = at(urls.sdkClickReportUrl());
        countryUrl = at(urls.locationInfoUrl());
        historyUrl = at(urls.historyLocationInfoUrl());
        sourceUrl = at(urls.vtaInfoUrl());
        stationUrl = at(STATION_URL);
    }

    /**
     * E.g. "https://a.example/x/y.data" with the setting "http://127.0.0.1:8080" gives
     * "http://127.0.0.1:8080/x/y.data".
     */
    private static String at(String url) {
        String base = System.getProperty(SERVER_SETTING);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /** Ext-info URL. */
    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    /** Slot polling URL. */
    public String getReportUrl() {
        return reportUrl;
    }

    /** Hbase link URL. */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /** Common (download) report URL. */
    public String getStatUrl() {
        return statUrl;
    }

    /** Request-launch report URL. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Request-finish report URL. */
    public String getH5Url() {
        return h5Url;
    }

    /** Show report URL. */
    public String getAdUrl() {
        return adUrl;
    }

    /** Own ad (DSP) request URL. */
    public String getConfigUrl() {
        return configUrl;
    }

    /** Union ad request URL. */
    public String getLogUrl() {
        return logUrl;
    }

    /** Click report URL. */
    public String getCdnUrl() {
        return cdnUrl;
    }

    /** Area lookup URL. */
    public String getCountryUrl() {
        return countryUrl;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    /** Source (qid/plat) lookup URL. */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /** Cell-station lookup URL. */
    public String getStationUrl() {
        return stationUrl;
    }
}
