package com.fenvenex.xm.listener;

/**
 * Download progress of a download ad: started, failed, progress in percent, downloaded, installed.
 */
public interface InteractionListener {
    void onShow();

    void onError(int code);

    void onProgress(int progress);

    void onComplete();

    void onClose();
}
