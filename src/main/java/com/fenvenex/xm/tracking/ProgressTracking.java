package com.fenvenex.xm.tracking;

import java.util.List;

/**
 * One progress checkpoint of a video ad: the URLs to call when playback reaches millisec, sent
 * once.
 */
public class ProgressTracking {
    public int millisec;
    public List<String> urls;
    public boolean fired;
}
