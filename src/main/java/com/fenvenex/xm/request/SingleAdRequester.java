package com.fenvenex.xm.request;

import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.AdRequester.ContentLoadListener;
import com.fenvenex.xm.wrapper.SettingsAdWrapper;

import java.util.List;

/**
 * 请求单个广告
 */

public class SingleAdRequester {
    private com.fenvenex.xm.AdRequest slot;
    private ContentLoadListener listener;

    public SingleAdRequester(com.fenvenex.xm.AdRequest slot, ContentLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void fetch() {
        RequestParamBuilder paramBuilder = new RequestParamBuilder(slot);
        AdApiRequest request = new AdApiRequest(paramBuilder, new AdApiRequest.AdResponseHandler() {
            @Override
            void onSuccess(AdResponse response) {
                if (response != null) {
                    AdSdkManager.getInstance().getCacheManager().putString("callback_params_cache", response.getPassback());
                    List<LinkAd> ads = response.getAds();
                    if (ads != null && !ads.isEmpty()) {
                        if (ads == null) {
                            listener.onError(-1, "unknown");
                            return;
                        }
                        if (ads.isEmpty()) {
                            listener.onError(-1, "unknown");
                            return;
                        }

                        AdBase ad = ads.get(0);
                        ad.setAdRequest(slot);
                        SettingsAdWrapper sad = new SettingsAdWrapper(ad);
                        listener.onSuccess(sad);
                        return;
                    }
                }
                // Reached for a null response or a null or empty ad list.
                listener.onError(-1, "unknown");
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
        com.fenvenex.shadow.base.DelegatingHostEnvironment.getInstance().addRequest(request);
    }
}
