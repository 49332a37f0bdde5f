package com.qq.e.ads.nativ;

/** Stand-in for the end of a GDT feed video's caching (see {@link NativeUnifiedADData}). */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String message);
}
