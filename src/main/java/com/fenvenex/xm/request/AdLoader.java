/*
 * Runs one ad request for a slot and reports one result to the listener. requestAd builds the
 * parameters with AdParamsBuilder, wraps them in an AdRequest2 with a callback, and queues it on
 * the host environment. The callback stores the server's passback string so the next
 * AdParamsBuilder call sends it back, then passes the first wrapped ad to the listener or reports
 * -1 and "unknown".
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdRequester;
import com.fenvenex.xm.RewardAdapter;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import java.util.List;

public class AdLoader {

    private AdRequest slot;
    private AdRequester.RewardLoadListener listener;

    public AdLoader(AdRequest slot, AdRequester.RewardLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void requestAd() {
        AdParamsBuilder paramsBuilder = new AdParamsBuilder(slot);
        AdRequest2 request = new AdRequest2(paramsBuilder, new AdRequest2.AdResponseCallback() {
            @Override
            void onSuccess(UnionAdResponse response) {
                boolean failure = true;
                if (response != null) {
                    // This runs before the ad check, so even a reply with no ads updates the value
                    // that buildParams reads under the same key.
                    AdSdkManager.getInstance().getCacheManager().putString("callback_params_rt_union", response.getPassback());
                    List<AdItem> ads = response.getAds();
                    if (ads != null && !ads.isEmpty()) {
                        List<RewardAdapter> adapters = RewardAdWrapper.wrapAll(ads, slot);
                        // Only the first adapter reaches the listener; the others from the same
                        // response are dropped.
                        listener.onSuccess(adapters.remove(0));
                        failure = false;
                    }
                }
                if (failure) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onFailure(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }
        });
        DelegatingHostEnvironment.getInstance().addRequest(request);
    }
}
