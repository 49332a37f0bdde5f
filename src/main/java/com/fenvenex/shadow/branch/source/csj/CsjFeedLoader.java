/*
 * Requests native feed ads from the SDK for the record's slot id and ad count, then wraps the
 * results as CsjFeedAd sources for the MaterialCallback. A new TTAdNative is created from the
 * provider on every load. The requested image size is fixed at 228 by 150. A failure becomes a
 * LoadMaterialError that keeps the SDK code and message and nests a CSJLoadMaterialError.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;

import java.util.ArrayList;
import java.util.List;

public class CsjFeedLoader implements MaterialLoader<NativeSource> {

    private CsjAdManagerProvider provider;

    public CsjFeedLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, final AdRecord record,
                       final MaterialCallback<NativeSource> callback) {
        TTAdManager adManager = provider.provide();
        TTAdNative adNative = adManager.createAdNative(context);
        String slaveId = record.slotId;
        int adCount = record.adCount;

        // Unlike the draw loader, no orientation is set, so only the slot id and the count come
        // from the record.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slaveId) //广告位id
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .build();

        // Both listener methods run later, when the SDK calls them, which is why record and
        // callback are captured as finals.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError materialError = new LoadMaterialError(code, message, error);
                callback.onError(materialError);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Null when the SDK list is null or empty; onLoaded receives that null as it is.
                List<NativeSource> wrap = buildAds(record, list);
                callback.onLoaded(wrap);
            }
        });
    }

    private List<NativeSource> buildAds(AdRecord record, List<TTFeedAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            List<NativeSource> result = new ArrayList<>(adList.size());
            for (TTFeedAd ad : adList) {
                NativeSource feedAd = new CsjFeedAd(ad);
                // Ads whose image mode CsjFeedAd does not map are dropped here. If every ad is
                // dropped the result is an empty list, and onLoaded still receives it.
                if (feedAd.getViewType() == -1) {
                    continue;
                }
                result.add(feedAd);
            }
            return result;
        }

        return null;
    }
}
