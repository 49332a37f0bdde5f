package com.fenvenex.xm.ad;

import java.util.List;

/**
 * An ad from the own ad server (DSP).
 */
public class LinkAd extends AdBase {
    private String url;
    private String packageName;
    private String cacheKey;
    private boolean silentDownload;
    private boolean silentPackageExist;
    private List<String> unexposedTrackingUrls;

    public LinkAd() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getClickTarget() {
        return url;
    }

    @Override
    public String getCachedPath() {
        return AdSdkManager.getInstance().getCachedPath(getClickTarget());
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * Key of the ad in the unexposed-ad store.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public boolean isSilentPackageExist() {
        return silentPackageExist;
    }

    /**
     * Tracking URLs to call when the ad is never shown.
     */
    public List<String> getUnexposedTrackingUrls() {
        return unexposedTrackingUrls;
    }
}
