package com.fenvenex.shadow.mediation.api;

/**
 * Download state of an app ad: -1 not a download, 1 idle, 2 downloading, 3 downloaded, 4
 * installed, 5 failed (can resume), 6 paused; with the progress in percent.
 */
public class DownloadState {
    private final int state;
    private final int progress;

    public DownloadState(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
