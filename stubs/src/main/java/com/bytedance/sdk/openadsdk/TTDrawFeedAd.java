package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for a CSJ draw (full-screen vertical video) feed ad (see {@link TTFeedAd}). */
public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot, JSONObject data) {
        super(context, slot, data);
    }
}
