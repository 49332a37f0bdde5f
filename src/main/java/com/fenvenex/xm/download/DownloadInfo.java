package com.fenvenex.xm.download;

/**
 * One app download: its URL and the file it goes to.
 */
public class DownloadInfo {
    public final String url;
    public final String path;

    public DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
