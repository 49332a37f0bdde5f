/*
 * Holds one ad's descriptive fields as plain mutable state: app and slot ids, title and
 * description, image and icon URLs, landing and download targets, package name, a numeric type and
 * two extra strings. Every accessor inherited from AdInfo is overridden so the values live in this
 * subclass's own fields. Each setter stores its argument unchanged and each getter returns it,
 * with no validation, copying or derivation.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.branch.source.advert.AdInfo;

/**
 * Because every accessor is overridden here, any state AdInfo itself keeps is not read or written
 * through these methods on a CsjAdInfo.
 */
public class CsjAdInfo extends AdInfo {
    private String appId;
    private String slotId;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String landingUrl;
    private String packageName;
    private String downloadUrl;
    /**
     * Stays 0 until setAdType runs, and no range is enforced on it.
     */
    private int adType;
    /**
     * Opaque extra values that this class gives no meaning to. Null passes through like every
     * other string field.
     */
    private String extra;
    private String extraTwo;

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    @Override
    public String getExtraTwo() {
        return extraTwo;
    }
}
