/*
 * Loads express ads through the SDK's interaction-express request and wraps each result as a
 * CsjExpressAd. Only the slot id comes from the record. The count is fixed at one and the sizes
 * are constants, so record.adCount and record.orientation have no effect here. Errors are wrapped
 * in two layers, as in the other loaders, before they reach the callback.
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
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialSource;

import java.util.ArrayList;
import java.util.List;

public class CsjExpressLoader implements MaterialLoader<MaterialSource> {

    private CsjAdManagerProvider provider;

    public CsjExpressLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, final AdRecord record,
                       final MaterialCallback<MaterialSource> callback) {
        TTAdManager adManager = provider.provide();
        TTAdNative adNative = adManager.createAdNative(context);
        String slaveId = record.slotId;

        // The express view size is passed as width 320 and height 0. The image size is fixed at
        // 600 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slaveId) //广告位id
                .setExpressViewAcceptedSize(320, 0)
                .setImageAcceptedSize(600, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError materialError = new LoadMaterialError(code, message, error);
                callback.onError(materialError);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<MaterialSource> wrap = buildAds(record, list);
                callback.onLoaded(wrap);
            }
        });
    }

    private List<MaterialSource> buildAds(AdRecord record, List<TTNativeExpressAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            List<MaterialSource> result = new ArrayList<>(adList.size());
            for (TTNativeExpressAd ad : adList) {
                // There is no view-type filter here, unlike the feed loaders, so every SDK ad
                // becomes a source.
                result.add(new CsjExpressAd(ad));
            }
            return result;
        }

        // A null or empty SDK list yields null, and onNativeExpressAdLoad passes that null to
        // onLoaded unchanged.
        return null;
    }
}
