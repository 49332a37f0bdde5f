/*
 * Adapts an AdBase to RewardAdapter. wrapAll attaches the request to each ad, preloads it when
 * asked, and wraps it. showReward wraps the caller's callback in an EventListener, puts it in
 * XMRewardVideoActivity's pending slot and starts that activity.
 */
package com.fenvenex.xm.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.RewardAdapter;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.listener.InteractionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardAdWrapper implements RewardAdapter {
    private final AdBase ad;

    public RewardAdWrapper(@NonNull AdBase ad) {
        this.ad = ad;
    }

    /**
     * A null list gives null and an empty list gives an immutable empty list. Preloading happens
     * here, at wrap time, only when request.isPreload() is true.
     */
    public static List<RewardAdapter> wrapAll(List<? extends AdBase> adList, AdRequest request) {
        if (adList == null) {
            return null;
        }
        if (adList.isEmpty()) {
            return Collections.emptyList();
        }

        List<RewardAdapter> rewardAdapterList = new ArrayList<>(adList.size());
        for (AdBase adBase : adList) {
            adBase.setAdRequest(request);
            if (request.isPreload()) {
                adBase.preload();
            }
            rewardAdapterList.add(new RewardAdWrapper(adBase));
        }
        return rewardAdapterList;
    }

    @Override
    public void showReward(Activity activity, EventListener.RewardCallback listener) {
        EventListener eventListener = new EventListener(ad, listener);

        // The slot must be filled before startActivity, because the activity reads it in onCreate.
        // If the activity is not created before the slot's delayed clear, it finishes without
        // playing.
        XMRewardVideoActivity.setPendingReward(eventListener);
        activity.startActivity(new Intent(activity, XMRewardVideoActivity.class));
    }

    @Override
    public boolean isDownloadAd() {
        return ad.isDownloadApp();
    }

    public AdBase getAd() {
        return ad;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        ad.setInteractionListener(interactionListener);
    }
}
