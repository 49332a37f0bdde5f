package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ (Pangle) ad SDK, which can't be had (an ad service, so a plain stand-in):
 * its entry. init keeps the config (its app id goes with every load); the manager makes the ad
 * loaders, which ask the stand-in server's {@code standin.SourceEndpoints} for their ads.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static String appId() {
        return config == null ? null : config.appId;
    }
}
