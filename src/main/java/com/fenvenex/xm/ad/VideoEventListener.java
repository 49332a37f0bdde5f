/*
 * Callbacks carrying playback progress; AdItem's matching methods turn start, play, complete,
 * pause and play events into tracking reports and leave ready, loaded and error empty.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.event.PlayEvent;
import com.fenvenex.xm.tracking.VideoProgress;

public interface VideoEventListener {

    void onVideoReady(VideoProgress progress);

    void onPlayEvent(PlayEvent playEvent);

    void onProgressTrack(VideoProgress progress);

    void onVideoStart(VideoProgress videoProgress);

    void onVideoPlay(VideoProgress videoProgress);

    void onVideoComplete(VideoProgress videoProgress);

    void onVideoPause(VideoProgress videoProgress);

    void onVideoLoaded(VideoProgress videoProgress);

    void onVideoError(VideoProgress videoProgress);
}
