package com.fenvenex.xm;

import com.fenvenex.shadow.base.DataCache;
import com.fenvenex.shadow.base.VideoPlayerFactory;

/**
 * Settings of the own ad SDK: the video player to use (null for the built-in one) and a data
 * cache.
 */
public class SdkConfig {
    private VideoPlayerFactory videoPlayerFactory;
    private DataCache dataCache;

    private SdkConfig() {
    }

    public VideoPlayerFactory getVideoPlayerFactory() {
        return videoPlayerFactory;
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    public static class Builder {
        private VideoPlayerFactory videoPlayerFactory;

        public Builder setVideoViewProvider(VideoPlayerFactory factory) {
            this.videoPlayerFactory = factory;
            return this;
        }

        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.videoPlayerFactory = videoPlayerFactory;
            return config;
        }
    }
}
