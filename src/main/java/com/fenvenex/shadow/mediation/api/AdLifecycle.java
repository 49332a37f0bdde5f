package com.fenvenex.shadow.mediation.api;

/**
 * Host lifecycle events passed on to an ad.
 */
public interface AdLifecycle {
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
