package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;

/**
 * Plain holder for the extra fields of an ad; every setter stores its value as given, with no
 * checks, so any field may stay null and adType stays 0 until set.
 */
public class AdInfo implements AdExtraInfo {

    private String slotId;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String landingUrl;
    private String downloadUrl;
    private String packageName;
    private String videoUrl;
    /**
     * Defaults to 0 when never set; the shown sources use -1 for an unsupported material, so 0 is
     * not that marker.
     */
    private int adType;
    private String actionText;
    /**
     * Free-form text carried alongside the ad; this class never parses or reads it.
     */
    private String extraData;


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
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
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
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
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
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }
}
