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

    /** The ad's title (shown in the title view). */
    String getSlotId();

    String getId();

    String getAdSource();

    /** The ad's description (shown in the description view). */
    String getPlatformId();

    String getIconUrl();

    String getImageUrl();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();

    String getVideoUrl();

    int getSlotType();

    String getTitle();

    String getDesc();

    String getDeepLink();

    String getAppVersion();

    String getDeveloper();

    String getPrivacyUrl();

    int getInteractionType();
}
