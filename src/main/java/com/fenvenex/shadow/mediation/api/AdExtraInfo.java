package com.fenvenex.shadow.mediation.api;

/**
 * Per-ad metadata that can be changed as the ad moves through the request.
 */
public interface AdExtraInfo {
    String getPosition();

    void setPosition(String position);

    String getAdId();

    void setAdId(String adId);

    String getAppId();

    void setAppId(String appId);

    String getCode();

    void setCode(String code);

    String getMessage();

    void setMessage(String msg);

    String getSessionId();

    void setSessionId(String sessionId);

    String getRequestId();

    void setRequestId(String requestId);

    String getPrice();

    void setPrice(String price);

    String getExtra();

    void setExtra(String extra);

    int getStatus();

    /**
     * Takes a String although getStatus returns an int.
     */
    void setStatus(String status);

    String getToken();

    void setToken(String token);

    String getSource();

    /**
     * Sets the rank only; there is no matching getter here.
     */
    void setRank(int rank);

    String getSlotId();

    String getId();

    String getAdSource();

    String getPlatformId();

    String getIconUrl();

    String getImageUrl();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();

    String getVideoUrl();

    /** The material: 1 images, 2 video, -1 other (reported as the slot type). */
    int getAdType();

    /** The ad's title (shown in the title view). */
    String getTitle();

    /** The ad's description (shown in the description view). */
    String getDescription();

    String getDeepLink();

    String getAppVersion();

    String getDeveloper();

    String getPrivacyUrl();

    int getInteractionType();

    // What the platform sources' mappers fill in.

    void setSlotId(String slotId);

    void setTitle(String title);

    void setDescription(String description);

    void setAppName(String appName);

    void setImageUrl(String imageUrl);

    /** The ad's images as a JSON array of their URLs. */
    void setImageList(String imageList);

    void setIconUrl(String iconUrl);

    void setMediaUrl(String mediaUrl);

    void setVideoUrl(String videoUrl);

    void setVideoCover(String videoCover);

    void setLandingUrl(String landingUrl);

    String getLandingUrl();

    void setRedirectUrl(String redirectUrl);

    void setDownloadUrl(String downloadUrl);

    void setPackageName(String packageName);

    void setSource(String source);

    void setAdType(int adType);

    void setActionText(String actionText);

    String getActionText();

    void setTraceId(String traceId);

    void setExtraUrl(String extraUrl);

    void setExtraText(String extraText);

    void setExtraImage(String extraImage);

    void setExtraData(String extraData);

    String getExtraData();

    void setExtraTwo(String extraTwo);

    String getExtraTwo();
}
