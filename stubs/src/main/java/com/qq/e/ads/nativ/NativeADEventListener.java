package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Stand-in for a GDT feed ad's events (see {@link NativeUnifiedADData}). */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
