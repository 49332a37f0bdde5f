/*
 * Requests native ads from the SDK for one AdRecord and hands them to the mediation callback as
 * FeedAdSource objects. Error and success are both re-posted to the host's main handler, so
 * callback.onError and callback.onLoaded run on that handler's thread whatever thread the SDK
 * answers on.
 */
package com.fenvenex.shadow.branch.source.advert;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdRequester;
import com.fenvenex.xm.AdSdk;
import com.fenvenex.xm.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader implements MaterialLoader<NativeSource> {
    @Override
    public void load(Context context, final AdRecord record, final MaterialCallback<NativeSource> callback) {
        // Each request field is copied from the record unchanged, and the number of ads requested
        // is record.adCount.
        AdSdk.with(context)
                .loader()
                .load(new AdRequest.Builder()
                        .setSlotId(record.slotId)
                        .setCount(record.adCount)
                        .setAppId(record.appId)
                        .setLocation(record.pageType)
                        .setKeyword(record.did)
                        .setUserId(record.pid)
                        .setExtra(record.extra)
                        .setFlag(record.flag)
                        .setTimeout(record.timeout)
                        .build(), new AdRequester.FeedLoadListener() {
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
                    public void onSuccess(final List<NativeAd> nativeAd) {
                        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Sources are built on the main handler's thread, so each
                                // FeedAdSource constructor runs there too.
                                List<NativeSource> data = buildSources(record, nativeAd);
                                callback.onLoaded(data);
                            }
                        });
                    }
                });
    }

    /**
     * Returns null, not an empty list, when the SDK gave null or no ads. Otherwise the list keeps
     * only ads whose view type is not -1, which for FeedAdSource means image, video, banner or
     * stream material. For example, one image ad and one ad of another material type give a
     * one-element list; if no ad matches, the list is empty rather than null.
     */
    private List<NativeSource> buildSources(AdRecord adRecord, List<NativeAd> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<NativeSource> ads = new ArrayList<>(data.size());
        for (NativeAd nativeAd : data) {
            NativeSource ad = new FeedAdSource(nativeAd);
            if (ad.getViewType() != -1) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
