package com.fenvenex.xm.event;

import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.tracking.VideoProgress;

/**
 * One event of an ad video's playback, sent to the EventListener: "tick" once a second, or the
 * code of a tracking event (e.g. "1" prepared, "3"–"6" quartiles, "7" complete, "8" pause).
 */
public class PlayEvent {
    public final String eventName;
    public final boolean soundOn;
    public final VideoProgress extras = new VideoProgress();
    /** Size of the video view, when known. */
    public Dimensions viewSize;

    /**
     * @param status the player status (2 prepared, 3 playing, 4 paused, 5 error, 6 completed)
     */
    public PlayEvent(String eventName, int duration, int position, int status, boolean soundOn) {
        this.eventName = eventName;
        this.soundOn = soundOn;
        extras.videoTime = duration;
        extras.progress = position;
        extras.type = status;
    }
}
