package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.AdRequester.FeedLoadListener;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import java.util.List;

/**
 * 一次请求多个原生信息流广告
 */

public class AdListRequester {

    private com.fenvenex.xm.AdRequest slot;
    private FeedLoadListener listener;

    public AdListRequester(com.fenvenex.xm.AdRequest slot, FeedLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void fetch() {
        RequestParamBuilder paramBuilder = new RequestParamBuilder(slot);
        AdApiRequest request = new AdApiRequest(paramBuilder, new AdApiRequest.AdResponseHandler() {
            @Override
            void onSuccess(AdResponse response) {
                boolean hasError = true;
                if (response != null) {
                    AdSdkManager.getInstance().getCacheManager().putString("callback_params_cache", response.getPassback());
                    List<LinkAd> ads = response.getAds();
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
