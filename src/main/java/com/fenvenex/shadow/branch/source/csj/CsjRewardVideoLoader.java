/*
 * Loads reward video ads from the SDK for a record and reports them as CsjRewardVideoAd sources.
 * The slot takes its id from the record, plus an express view size of 500 by 500 when expressType
 * is 1. The image size, reward name, amount, user id and orientation are fixed. The SDK hands back
 * a single ad, which is put into a one-element list and passed through buildAds, so success takes
 * the same list conversion as the list-based loaders.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;

import java.util.ArrayList;
import java.util.List;

public class CsjRewardVideoLoader implements MaterialLoader<RewardVideoSource> {

    private CsjAdManagerProvider provider;

    public CsjRewardVideoLoader(CsjAdManagerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, final AdRecord record,
                       final MaterialCallback<RewardVideoSource> callback) {
        TTAdManager adManager = provider.provide();
        TTAdNative adNative = adManager.createAdNative(context);

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(record.slotId) //广告位id
                .setSupportDeepLink(true);

        // 支持模版广告
        if (record.expressType == 1) {
            // Any expressType other than 1 leaves the express size unset.
            builder.setExpressViewAcceptedSize(500, 500);
        }

        // Orientation is fixed at 1 here, unlike the draw loader, which reads it from the record.
        AdSlot adSlot = builder.setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")//奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user456")//用户id
                .setOrientation(1)
                //视频播放方向
                .build();

        // An error reaches the callback as a LoadMaterialError carrying the SDK code and message,
        // with a nested CSJLoadMaterialError.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(code, message);
                LoadMaterialError materialError = new LoadMaterialError(code, message, error);
                callback.onError(materialError);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The single ad is put in a list of one so that buildAds, which takes a list, can
                // be used.
                List<TTRewardVideoAd> ads = new ArrayList<>(1);
                ads.add(ttRewardVideoAd);
                List<RewardVideoSource> wrap = buildAds(record, ads);
                callback.onLoaded(wrap);
            }

            // Nothing is sent on caching, because the ad was already reported when it loaded.
            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    private List<RewardVideoSource> buildAds(AdRecord record, List<TTRewardVideoAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            List<RewardVideoSource> result = new ArrayList<>(adList.size());
            for (TTRewardVideoAd ad : adList) {
                // Each constructor call registers the shared activity listener if it has not been
                // registered yet.
                result.add(new CsjRewardVideoAd(ad));
            }
            return result;
        }

        return null;
    }
}
