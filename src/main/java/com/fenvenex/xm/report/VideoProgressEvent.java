package com.fenvenex.xm.report;

import com.fenvenex.xm.tracking.VideoProgress;

/**
 * A video tracking event: the playback state fills the video macros of the event's URLs.
 */
public class VideoProgressEvent implements KeyProvider {
    private final String key;
    private final VideoProgress videoInfo;

    public VideoProgressEvent(String key, VideoProgress videoInfo) {
        this.key = key;
        this.videoInfo = videoInfo;
    }

    @Override
    public String getKey() {
        return key;
    }

    public VideoProgress getVideoInfo() {
        return videoInfo;
    }

    /** The playback position in ms. */
    public int getProgress() {
        return videoInfo.progress;
    }
}
