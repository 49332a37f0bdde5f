/*
 * Loads draw-feed ads from the SDK for one AdRecord and reports them through a MaterialCallback.
 * Each call creates a fresh TTAdNative from the provider's manager and fills an AdSlot from the
 * record's slot id, count and orientation. The SDK list is then converted into CsjDrawFeedAd
 * wrappers. SDK errors are wrapped twice, first in CSJLoadMaterialError and then in
 * LoadMaterialError, both carrying the same code and message.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class CsjDrawFeedLoader implements MaterialLoader<CsjDrawFeedAd> {

    private CsjAdManagerProvider provider;

    public CsjDrawFeedLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, final AdRecord record,
                       final MaterialCallback<CsjDrawFeedAd> callback) {
        TTAdManager adManager = provider.provide();
        TTAdNative adNative = adManager.createAdNative(context);

        // Orientation is 2 only when the record says 2; any other value, including 0, becomes 1.
        // The requested image size is fixed at 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(record.slotId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(record.adCount)
                .setOrientation(record.orientation == 2 ? 2 : 1)
                .build();

        // The listener fires later, which is why record and callback are final: the anonymous
        // class captures them.
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError materialError = new LoadMaterialError(code, message, error);
                callback.onError(materialError);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // May be null when the SDK returns nothing, and that null is passed straight to
                // onLoaded.
                List<CsjDrawFeedAd> wrap = buildAds(record, list);
                callback.onLoaded(wrap);
            }
        });
    }

    private List<CsjDrawFeedAd> buildAds(AdRecord record, List<TTDrawFeedAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            List<CsjDrawFeedAd> result = new ArrayList<>(adList.size());
            for (TTDrawFeedAd ad : adList) {
                CsjDrawFeedAd feedAd = new CsjDrawFeedAd(ad);
                // Wrappers that report view type -1 are skipped, but CsjDrawFeedAd always reports
                // 15, so every SDK ad is kept. A list in which every ad was filtered out would
                // still come back empty rather than null.
                if (feedAd.getViewType() == -1) {
                    continue;
                }
                result.add(feedAd);
            }
            return result;
        }

        // Null covers both a null SDK list and an empty one.
        return null;
    }
}
