package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/** Stand-in for a GDT reward video's events (see {@link RewardVideoAD}). */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
