package com.pelraria.lib.common.download;

/**
 * What FileDownloader reports about a download, on its own thread; each step is optional.
 */
public class DownloadCallback {

    public void onStart() {
    }

    /** progress in percent, speed in bytes per second. */
    public void onProgress(int progress, long speed) {
    }

    public void onComplete() {
    }

    public void onFailure() {
    }
}
