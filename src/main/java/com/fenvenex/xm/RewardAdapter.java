package com.fenvenex.xm;

import android.app.Activity;

import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.listener.InteractionListener;

/**
 * A reward video ad as handed to the app (RewardAdWrapper).
 */
public interface RewardAdapter {
    /** Plays the video in XMRewardVideoActivity, reporting to the callback. */
    void showReward(Activity activity, EventListener.RewardCallback callback);

    boolean isDownloadAd();

    void setInteractionListener(InteractionListener listener);
}
