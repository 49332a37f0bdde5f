package com.fenvenex.shadow.mediation.source;

/**
 * One request to one platform: what the platform loader needs, and what the launch, finish, show,
 * click and download reports send about it.
 */
public class AdRecord {
    /** Batch id of the request (time in ms plus six random digits). */
    public String batch;
    /** The platform's ad-unit id. */
    public String slotId;
    /** The platform's app id. */
    public String appId;
    /** Slot name the app asked for. */
    public String adId;
    /** Slot name, sent as the page type. */
    public String pageType;
    /** Slot position of the plan item. */
    public String position;
    /** Channel name of the platform, e.g. "toutiaosdk". */
    public String platform;
    public String did;
    public String pid;
    /** Plan level: 1 and 2 run in parallel groups, 4 after them. */
    public int level;
    public int priority;
    /** 1-based place in its group's request order. */
    public int index;
    /** Ads to request. */
    public int adCount;
    /** Ads the platform returned. */
    public int adReturn;
    public long startTime;
    public long endTime;
    public int errorCode;
    public String errorMessage;
    /** Content ids of the returned ads, comma-joined. */
    public String ecpmLevel;
    public String gameType;
    /** "1" when the app has come back to the foreground before, else "0". */
    public String isRetreatAd;
    public int width;
    public int height;
    public int rank;
    public boolean vivoStyle;
    /**
     * What the platform loaders also pass on: to the own ad SDK extra text, the preload flag, a
     * time limit (ms) and the ad's sub type; to CSJ the draw-video orientation (2, else 1) and the
     * template reward video (expressType 1). No plan sets them, so they go as their defaults.
     */
    public String extra;
    public boolean flag;
    public long timeout;
    public int subType;
    public int orientation;
    public int expressType;
}
