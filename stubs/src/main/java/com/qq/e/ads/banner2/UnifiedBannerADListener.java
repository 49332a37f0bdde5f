package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Stand-in for a GDT banner's events (see {@link UnifiedBannerView}). */
public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
