package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** Stand-in for a GDT interstitial's events (see {@link UnifiedInterstitialAD}). */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoCached();
}
