package com.fenvenex.xm.tracking;

/**
 * Where a video stands when a play event happens, for the tracking URL macros: the position and
 * the length in ms, where this stretch of play began, whether it began at the first frame and
 * ended at the last, the player status and the behaviour code.
 */
public class VideoProgress {
    public int progress;
    public int videoTime;
    public int beginTime;
    public int playFirstFrame;
    public int playLastFrame;
    public int type;
    public int behavior;
}
