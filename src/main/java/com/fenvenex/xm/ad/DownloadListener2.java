/*
 * Callbacks for ad show, in-view, click and download reporting and for the download and install
 * lifecycle; AdItem's methods with these signatures forward to AdEventDispatcher.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.download.DownloadInfo;

public interface DownloadListener2 {

    void reportShow();

    void reportInView();

    void reportClick();

    void reportDownloadEvent();

    void onDownloadPaused(DownloadInfo downloadInfo);

    void onDownloadStarted(DownloadInfo downloadInfo);

    void onDownloadFinished(DownloadInfo downloadInfo);

    void onInstallStarted(DownloadInfo downloadInfo);

    void onInstallFinished(DownloadInfo downloadInfo);

    void onInstallFailed(DownloadInfo downloadInfo);
}
