package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for a CSJ native ad (see {@link TTAdSdk}) and what it tells of its views. */
public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
