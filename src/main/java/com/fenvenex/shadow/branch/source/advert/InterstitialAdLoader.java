/*
 * Requests one reward video ad from the SDK for an AdRecord and delivers it to the mediation
 * callback as a one-element list of InterstitialAdSource. The request asks for a single ad and,
 * unlike the feed loaders, also passes the record's subType. Error and success are re-posted to
 * the host's main handler, so the callback runs on that handler's thread.
 */
package com.fenvenex.shadow.branch.source.advert;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdRequester;
import com.fenvenex.xm.AdSdk;
import com.fenvenex.xm.RewardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励视频广告
 */
public class InterstitialAdLoader implements MaterialLoader<RewardVideoSource> {
    @Override
    public void load(Context context, final AdRecord record, final MaterialCallback<RewardVideoSource> callback) {
        // The count is fixed at 1 whatever record.adCount holds, matching the single RewardAdapter
        // the listener receives.
        AdSdk.with(context)
                .loader()
                .load(new AdRequest.Builder()
                        .setSlotId(record.slotId)
                        .setCount(1)
                        .setAppId(record.appId)
                        .setLocation(record.pageType)
                        .setKeyword(record.did)
                        .setUserId(record.pid)
                        .setExtra(record.extra)
                        .setSubType(record.subType)
                        .setFlag(record.flag)
                        .setTimeout(record.timeout)
                        .build(), new AdRequester.RewardLoadListener() {
                    @Override
                    public void onError(final int code, final String msg) {
                        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadMaterialError error = new LoadMaterialError(code, msg);
                                callback.onError(error);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final RewardAdapter rewardAdapter) {
                        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The single adapter is put in a list so buildSources can take the
                                // same shape as in the other loaders. Since that list holds one
                                // entry, the null branch of buildSources is never taken from this
                                // path.
                                List<RewardAdapter> datas = new ArrayList<>();
                                datas.add(rewardAdapter);
                                List<RewardVideoSource> data = buildSources(record, datas);
                                callback.onLoaded(data);
                            }
                        });
                    }
                });
    }

    /**
     * Each adapter becomes a source with no view-type filter, and the record is passed to each
     * source's constructor.
     */
    private List<RewardVideoSource> buildSources(AdRecord record, List<RewardAdapter> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<RewardVideoSource> ads = new ArrayList<>(data.size());
        for (RewardAdapter rewardAd : data) {
            InterstitialAdSource ad = new InterstitialAdSource(rewardAd, record);
            ads.add(ad);
        }
        return ads;
    }
}
