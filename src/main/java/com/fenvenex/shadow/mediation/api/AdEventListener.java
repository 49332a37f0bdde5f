package com.fenvenex.shadow.mediation.api;

/**
 * Download and install events of an app ad, one method per download state.
 */
public interface AdEventListener {
    /** State 1: not started. */
    void onIdle();

    /** State 2: downloading. */
    void onProgress(int progress);

    /** State 6: paused. */
    void onPaused(int progress);

    /** State 5: stopped (failed), can be resumed. */
    void onResumed(int progress);

    /** State 3: downloaded, ready to install. */
    void onInstallReady();

    /** State 4: installed. */
    void onInstalled();
}
