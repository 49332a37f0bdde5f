/*
 * Loads one banner express ad for a slot through the ad SDK and reports the result to a
 * MaterialCallback as FeedSource objects. The provider supplies the ad manager, which creates a
 * native loader bound to the given context. The SDK listener then either wraps the error twice and
 * forwards it, or converts the returned ads with toSources.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.FeedSource;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class BannerAdLoader implements MaterialLoader<FeedSource> {

    /**
     * Asked for a fresh ad manager on every load call rather than caching one.
     */
    private CsjAdManagerProvider provider;

    public BannerAdLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns right after starting the request; the callback is invoked later, from the SDK
     * listener.
     */
    @Override
    public void load(Context context, final AdRecord record, final MaterialCallback<FeedSource> callback) {
        TTAdManager ttAdManager = provider.provide();
        TTAdNative tTAdNative = ttAdManager.createAdNative(context);
        String codeId = record.slotId;
        // Requests exactly one ad for record.slotId, with a 320x80 express view size, a 228x150
        // image size, and deep links enabled.
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(320, 80)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(1).build();
        tTAdNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK code and message are kept both in the CSJ-specific error and in the
                // generic LoadMaterialError that wraps it.
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError wrapError = new LoadMaterialError(code, message, error);
                callback.onError(wrapError);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<FeedSource> sources = toSources(record, list);
                callback.onLoaded(sources);
            }
        });
    }

    /**
     * Wraps each express ad in a NativeExpressAdSource, which extracts its extra info during
     * construction. Returns null, not an empty list, when there is nothing to wrap; the record
     * argument is not used.
     */
    private List<FeedSource> toSources(AdRecord record, List<TTNativeExpressAd> list) {
        if (list != null && !list.isEmpty()) {
            List<FeedSource> sources = new ArrayList<>(list.size());
            for (TTNativeExpressAd ad : list) {
                sources.add(new NativeExpressAdSource(ad));
            }
            return sources;
        }
        return null;
    }
}
