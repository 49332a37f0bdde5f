package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the CSJ SDK's manager (see {@link TTAdSdk}): makes the ad loaders. */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
