package com.fenvenex.xm.event;

import com.fenvenex.xm.ad.AdBase;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Hands an ad video's play events to its ad, which sends the tracking URLs, and tells the app's
 * reward callback (if any) how the reward video goes.
 */
public class EventListener {
    /**
     * Events sent at most once per ad: prepared, start, the quartiles and complete.
     */
    public static final Collection<String> onceEvents = new HashSet<>(Arrays.asList("1", "3", "4", "5", "6", "7", "12"));

    private final AdBase ad;
    private final RewardCallback callback;

    /**
     * @param callback null when nobody waits for a reward
     */
    public EventListener(AdBase ad, RewardCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    public AdBase getAd() {
        return ad;
    }

    /**
     * A "tick" reaches the ad's progress checkpoints; any other event its tracking URLs.
     */
    public void onEvent(PlayEvent event) {
        if ("tick".equals(event.eventName)) {
            ad.onProgressTrack(event.extras);
        } else {
            ad.onPlayEvent(event);
        }
    }

    public void onShow() {
        if (callback != null) {
            callback.onShow();
        }
    }

    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public void onReward() {
        if (callback != null) {
            callback.onReward();
        }
    }

    /** The ad was clicked. */
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
    }

    /**
     * @param flag 1 when the video was watched to the end
     */
    public void onClose(int flag) {
        if (callback != null) {
            callback.onClose(flag);
        }
    }

    /**
     * How a reward video goes: shown, playing, reward earned, clicked, closed.
     */
    public interface RewardCallback {
        void onShow();

        void onStart();

        void onReward();

        void onStop();

        void onClose(int flag);
    }
}
