package com.fenvenex.xm.ad;

import com.fenvenex.xm.download.DownloadInfo;
import com.fenvenex.xm.listener.InteractionListener;
import com.fenvenex.xm.report.AdEventReporter;

/**
 * Turns an ad's show, click, download and install events into event reports (AdEventReporter
 * types: 2 show, 3 click, 4 download start, 5 download finish, 6 install start, 7 install finish)
 * and tells the ad's InteractionListener how its download goes.
 */
class AdEventDispatcher {

    static void dispatchVisibility(AdBase ad, boolean visible) {
        if (visible) {
            ad.reportInView();
        }
    }

    /**
     * The touch point is kept on the ad; it goes out with the click report.
     */
    static void dispatchClickPosition(AdBase ad) {
    }

    /** The show is reported once per ad, however it is seen. */
    static void dispatchShow(AdBase ad) {
        if (ad.markShown()) {
            AdEventReporter.reportEvent(2, ad);
        }
    }

    static void dispatchInView(AdBase ad) {
        dispatchShow(ad);
    }

    static void dispatchExposure(AdBase ad) {
        dispatchShow(ad);
    }

    static void dispatchClick(AdBase ad) {
        AdEventReporter.reportEvent(3, ad);
    }

    static void dispatchDownloadEvent(AdBase ad) {
        AdEventReporter.reportEvent(4, ad);
    }

    static void dispatchDownloadStarted(AdBase ad, DownloadInfo info) {
        ad.reportDownloadEvent();
        InteractionListener listener = ad.getInteractionListener();
        if (listener != null) {
            listener.onShow();
        }
    }

    /** A download that stopped before its end. */
    static void dispatchDownloadPaused(AdBase ad, DownloadInfo info) {
        InteractionListener listener = ad.getInteractionListener();
        if (listener != null) {
            listener.onError(-1);
        }
    }

    static void dispatchDownloadFinished(AdBase ad) {
        AdEventReporter.reportEvent(5, ad);
        InteractionListener listener = ad.getInteractionListener();
        if (listener != null) {
            listener.onComplete();
        }
    }

    static void dispatchInstallStarted(AdBase ad, DownloadInfo info) {
        AdEventReporter.reportEvent(6, ad);
    }

    static void dispatchInstallFinished(AdBase ad, DownloadInfo info) {
        AdEventReporter.reportEvent(7, ad);
        InteractionListener listener = ad.getInteractionListener();
        if (listener != null) {
            listener.onClose();
        }
    }

    static void dispatchInstallFailed(AdBase ad, DownloadInfo info) {
        InteractionListener listener = ad.getInteractionListener();
        if (listener != null) {
            listener.onError(-1);
        }
    }
}
