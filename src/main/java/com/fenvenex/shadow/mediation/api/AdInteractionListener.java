package com.fenvenex.shadow.mediation.api;

/**
 * Called when the user clicks an ad or when it is shown.
 */
public interface AdInteractionListener {
    void onAdClick();

    void onAdShow();
}
