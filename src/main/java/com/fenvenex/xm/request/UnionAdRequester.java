package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.AdRequester.FeedLoadListener;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import java.util.List;

/**
 * Requests native ads from the union service.
 */

public class UnionAdRequester {

    private com.fenvenex.xm.AdRequest slot;
    private FeedLoadListener listener;

    public UnionAdRequester(com.fenvenex.xm.AdRequest slot, FeedLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void fetch() {
        LegacyParamsBuilder paramBuilder = new LegacyParamsBuilder(slot);
        UnionApiRequest request = new UnionApiRequest(paramBuilder, new UnionApiRequest.UnionResponseHandler() {
            @Override
            void onSuccess(UnionAdResponse response) {
                boolean hasError = true;
                if (response != null) {
                    AdSdkManager.getInstance().getCacheManager().putString("callback_params_union", response.getPassback());
                    List<AdItem> ads = response.getAds();
                    if (ads != null && !ads.isEmpty()) {
                        List<NativeAd> rs = NativeAdWrapper.wrapAll(ads, slot);
                        listener.onSuccess(rs);
                        hasError = false;
                    }
                }
                // A null response or an empty ad list reports -1 "unknown".
                if (hasError) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
        DelegatingHostEnvironment.getInstance().addRequest(request);
    }
}
