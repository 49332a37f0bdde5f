package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for a CSJ full-screen video ad (see {@link TTAdSdk}): the ad as loaded. */
public class TTFullScreenVideoAd extends StandInAd {
    TTFullScreenVideoAd(Context context, AdSlot slot, JSONObject data) {
        super(context, slot, data);
    }
}
