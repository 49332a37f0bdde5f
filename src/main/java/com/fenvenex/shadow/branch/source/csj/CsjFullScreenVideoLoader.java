/*
 * Loads one full-screen video ad for the record's slot id and reports it as a one-element list of
 * CsjFullScreenVideoAd. The slot always asks for one ad at 1080 by 1920, and the record's other
 * fields are not read. The SDK delivers a single ad rather than a list, so wrapAd builds the list.
 * The caching callback is left empty, so the ad is reported when it loads.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialSource;

import java.util.ArrayList;
import java.util.List;

public class CsjFullScreenVideoLoader implements MaterialLoader<MaterialSource> {

    private CsjAdManagerProvider provider;

    public CsjFullScreenVideoLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, final AdRecord record,
                       final MaterialCallback<MaterialSource> callback) {
        TTAdManager adManager = provider.provide();
        TTAdNative adNative = adManager.createAdNative(context);
        String slaveId = record.slotId;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slaveId) //广告位id
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        // An error reaches the callback as a LoadMaterialError wrapped around a
        // CSJLoadMaterialError with the same code and message.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError materialError = new LoadMaterialError(code, message, error);
                callback.onError(materialError);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                List<MaterialSource> wrap = wrapAd(record, ad);
                callback.onLoaded(wrap);
            }

            // Nothing is reported here, because the ad already reached the callback in
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    private List<MaterialSource> wrapAd(AdRecord record, TTFullScreenVideoAd ad) {
        // A null ad yields null for the callback rather than an empty list.
        if (ad == null) {
            return null;
        }
        List<MaterialSource> wrap = new ArrayList<>();
        wrap.add(new CsjFullScreenVideoAd(ad));
        return wrap;
    }
}
