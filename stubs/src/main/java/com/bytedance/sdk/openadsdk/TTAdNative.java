package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.SourceClient;

/**
 * Stand-in for the CSJ ad loader (see {@link TTAdSdk}): each load asks the server for the slot's
 * ads of its kind (count and image size from the slot) and answers on the main thread with them,
 * or with the server's error. Full-screen and reward videos also fetch their video and then say
 * it is cached.
 */
public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load("feed", slot, listener::onError, ads -> {
            List<TTFeedAd> list = new ArrayList<>();
            for (JSONObject ad : ads) {
                list.add(new TTFeedAd(context, slot, ad));
            }
            listener.onFeedAdLoad(list);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load("draw", slot, listener::onError, ads -> {
            List<TTDrawFeedAd> list = new ArrayList<>();
            for (JSONObject ad : ads) {
                list.add(new TTDrawFeedAd(context, slot, ad));
            }
            listener.onDrawFeedAdLoad(list);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("express", slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("banner", slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("interaction", slot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load("fullscreen", slot, listener::onError, ads -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(context, slot, ads.get(0)));
            SourceClient.fetch(ads.get(0).optString("video"), null, listener::onFullScreenVideoCached, (c, m) -> { });
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load("reward", slot, listener::onError, ads -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot, ads.get(0)));
            SourceClient.fetch(ads.get(0).optString("video"), null, listener::onRewardVideoCached, (c, m) -> { });
        });
    }

    private void loadExpress(String kind, AdSlot slot, NativeExpressAdListener listener) {
        load(kind, slot, listener::onError, ads -> {
            List<TTNativeExpressAd> list = new ArrayList<>();
            for (JSONObject ad : ads) {
                list.add(new TTNativeExpressAd(context, slot, ad));
            }
            listener.onNativeExpressAdLoad(list);
        });
    }

    private interface Loaded {
        void onLoaded(List<JSONObject> ads);
    }

    private void load(String kind, AdSlot slot, SourceClient.Failure failure, Loaded loaded) {
        SourceClient.load("csj", kind, slot.codeId, TTAdSdk.appId(), slot.adCount, slot.imageWidth, slot.imageHeight,
                reply -> loaded.onLoaded(SourceClient.ads(reply)), failure);
    }
}
