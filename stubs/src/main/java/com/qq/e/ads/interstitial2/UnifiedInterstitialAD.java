package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import standin.SourceClient;

/**
 * Stand-in for a GDT interstitial (see {@code GDTADManager}): loadAD asks the server for one ad of
 * the position and tells it is received, or no ad with the server's error; a video ad then fetches
 * its video and tells it is cached.
 */
public class UnifiedInterstitialAD {
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private JSONObject ad;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        SourceClient.load("gdt", "interstitial", posId, appId, 1, 0, 0, reply -> {
            ad = SourceClient.ads(reply).get(0);
            listener.onADReceive();
            if (ad.has("video")) {
                SourceClient.fetch(ad.optString("video"), null, listener::onVideoCached, (c, m) -> { });
            }
        }, (code, message) -> listener.onNoAD(new AdError(code, message)));
    }

    public String getECPMLevel() {
        return ad == null ? null : ad.optString("ecpm", null);
    }
}
