package com.fenvenex.xm;

/**
 * One ad request to the own ad server, built by the platform loaders from a mediation record.
 * The slot id is the server's tag id and the location is the page type (slot name); the sub type
 * picks the server (4 is the union server) and the flag asks for preloading.
 */
public class AdRequest {
    private String tagId;
    private int adCount;
    private String appId;
    private String pgType;
    private String did;
    private String pid;
    private String extra;
    private int adType;
    private boolean preload;
    private long timeout;
    /** No caller sets a slot size, so it stays 0 (any size). */
    private int slotWidth;
    private int slotHeight;

    private AdRequest() {
    }

    public String getTagId() {
        return tagId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getPgType() {
        return pgType;
    }

    public String getDid() {
        return did;
    }

    public String getPid() {
        return pid;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isPreload() {
        return preload;
    }

    public int getSlotWidth() {
        return slotWidth;
    }

    public int getSlotHeight() {
        return slotHeight;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setSlotId(String slotId) {
            request.tagId = slotId;
            return this;
        }

        public Builder setCount(int count) {
            request.adCount = count;
            return this;
        }

        public Builder setAppId(String appId) {
            request.appId = appId;
            return this;
        }

        public Builder setLocation(String location) {
            request.pgType = location;
            return this;
        }

        public Builder setKeyword(String keyword) {
            request.did = keyword;
            return this;
        }

        public Builder setUserId(String userId) {
            request.pid = userId;
            return this;
        }

        public Builder setExtra(String extra) {
            request.extra = extra;
            return this;
        }

        public Builder setSubType(int subType) {
            request.adType = subType;
            return this;
        }

        public Builder setFlag(boolean preload) {
            request.preload = preload;
            return this;
        }

        public Builder setTimeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
