/*
 * Holds the descriptive fields of one ad as plain values behind the AdExtraInfo interface, where
 * each setter stores its argument and most getters return the stored field. A few getters derive
 * their value instead. getStatus converts the stored status string, getId and getAdSource both
 * return adId, and getPlatformId returns the description. Five getters give fixed null or -1
 * answers whatever has been set. No field is checked or defaulted, so the plain String getters
 * return null until their setter has run.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

/**
 * Mutable and unsynchronized, so an instance filled on one thread and read on another needs a
 * separate handoff between those threads.
 */
public class AdInfo implements AdExtraInfo {

    private String slotId;
    private String title;
    /**
     * Also served as the platform id by getPlatformId.
     */
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String landingUrl;
    private String downloadUrl;
    private String packageName;
    private String videoUrl;
    /**
     * Primitive, so getAdType returns 0 until setAdType runs, while each String field reads null
     * until it is set.
     */
    private int adType;
    private String actionText;
    private String extraData;
    private String extraTwo;
    private String appId;
    private String appName;
    /**
     * getSource returns this field, while getAdSource returns adId instead, so the two answers can
     * differ.
     */
    private String source;
    /** The ad's id at its platform (also its id and ad source). */
    private String adId;
    private String position;
    private String code;
    private String message;
    private String sessionId;
    private String requestId;
    /**
     * Kept as a string; this class offers no numeric form of it.
     */
    private String price;
    private String extra;
    /**
     * Stored as the text given to setStatus; it is converted only when getStatus is called.
     */
    private String status;
    private String token;
    private int rank;
    /** Set by the mappers; nothing reads them. */
    private String imageList;
    private String mediaUrl;
    private String videoCover;
    private String redirectUrl;
    private String traceId;
    private String extraUrl;
    private String extraText;
    private String extraImage;


    /**
     * Setters here store their argument exactly as given, null included, and never check or
     * reformat it; a second call simply replaces the first value.
     */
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

    @Override
    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    @Override
    public String getExtraTwo() {
        return extraTwo;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getPrice() {
        return price;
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
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Converted on each call through the host environment's parseInt, so the int returned for null
     * or non-numeric text depends on that method; the stored string itself is left unchanged.
     */
    @Override
    public int getStatus() {
        return DelegatingHostEnvironment.getInstance().parseInt(status);
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String getId() {
        return adId;
    }

    @Override
    public String getAdSource() {
        return adId;
    }

    /**
     * Returns the description field, so setDescription changes both this and getDescription; for
     * example, after setDescription("x") both return "x".
     */
    @Override
    public String getPlatformId() {
        return description;
    }

    /**
     * The mappers learn nothing of these from the platforms.
     */
    @Override
    public String getDeepLink() {
        // Null for every instance, since no field or setter stands behind it; the same holds for
        // the three String getters below.
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    /**
     * Fixed at -1 for every instance; unlike adType, no setter can change it.
     */
    @Override
    public int getInteractionType() {
        return -1;
    }

    @Override
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    @Override
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @Override
    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    @Override
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    @Override
    public void setExtraImage(String extraImage) {
        this.extraImage = extraImage;
    }
}
