/*
 * Loads one native express ad for an AdRecord and reports it to a MaterialCallback only after the
 * ad has rendered. load gets a TTAdManager from the injected provider and builds an AdSlot from
 * the record's slot id and dp size. When the ad arrives, an interaction listener is attached whose
 * render result decides the outcome. A request error or a render failure becomes a
 * LoadMaterialError. A render success wraps the ads together with the rendered view through
 * toExpressAds. The provider is asked for a manager on every load call, so it must be ready before
 * loading starts.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class CsjAdLoader implements MaterialLoader<CsjExpressAd2> {
    /**
     * Queried on each load rather than cached.
     */
    private CsjAdManagerProvider adManagerProvider;

    public CsjAdLoader(CsjAdManagerProvider adManagerProvider) {
        this.adManagerProvider = adManagerProvider;
    }

    @Override
    public void load(Context context, AdRecord adRecord, final MaterialCallback<CsjExpressAd2> callback) {
        TTAdManager ttAdManager = adManagerProvider.provide();
        TTAdNative adNative = ttAdManager.createAdNative(context);
        final AdRecord record = adRecord;
        String slotId = record.slotId;
        int count = record.adCount;
        // Record sizes are in dp, which is what the SDK takes.
        float dpExpressWidth = record.width;
        float dpExpressHeight = record.height;
        // Asks for a single ad at a fixed 640x320 image size with deep links enabled; only the
        // express view size comes from the record.
        adNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(slotId)
                .setExpressViewAcceptedSize(dpExpressWidth, dpExpressHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message are kept both on the LoadMaterialError and inside the
                // wrapped CSJLoadMaterialError, so callers can read either.
                CSJLoadMaterialError csjError = new CSJLoadMaterialError(code, message);
                LoadMaterialError loadError = new LoadMaterialError(code, message, csjError);
                callback.onError(loadError);
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                // A null or empty list returns here without calling the callback at all.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first ad is rendered and listened to. Its rendered view is the one
                // shared by every wrapper that toExpressAds builds.
                TTNativeExpressAd ad = list.get(0);
                // Click and show do nothing here; CsjExpressAd2.registerViews later sets its own
                // interaction listener on the ad for those.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        CSJLoadMaterialError csjError = new CSJLoadMaterialError(code, msg);
                        LoadMaterialError loadError = new LoadMaterialError(code, msg, csjError);
                        callback.onError(loadError);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        List<CsjExpressAd2> ads = toExpressAds(record, list, view);
                        callback.onLoaded(ads);
                    }
                });
                // Called after the listener is set, so the render result reaches the callbacks
                // above.
                ad.render();
            }
        });
    }

    /**
     * Pairs each SDK ad with the one rendered view and keeps those whose view type is not -1.
     * CsjExpressAd2 always reports 7, so every item is kept. Returns null for a null or empty
     * list.
     */
    private List<CsjExpressAd2> toExpressAds(AdRecord record, List<TTNativeExpressAd> list, View view) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<CsjExpressAd2> ads = new ArrayList<>(list.size());
        for (TTNativeExpressAd item : list) {
            CsjExpressAd2 ad = new CsjExpressAd2(item, view);
            if (ad.getViewType() != -1) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
