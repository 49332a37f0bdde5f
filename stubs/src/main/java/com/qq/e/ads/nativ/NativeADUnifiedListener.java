package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/** Stand-in for what a GDT feed load tells (see {@link NativeUnifiedAD}). */
public interface NativeADUnifiedListener {
    void onNoAD(AdError error);

    void onADLoaded(List<NativeUnifiedADData> ads);
}
