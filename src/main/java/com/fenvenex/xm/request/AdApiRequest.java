package com.fenvenex.xm.request;

import android.text.TextUtils;

import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.report.AdEventReporter;

import java.util.List;
import java.util.Map;

/**
 * Ad request whose response is parsed into an {@link AdResponse}.
 */

public class AdApiRequest extends com.mooc.network.request.StringRequest {
    private RequestParamBuilder requestParams;

    public AdApiRequest(RequestParamBuilder paramBuilder, AdResponseHandler rl) {
        // Method 1 targets the url returned by getPlatformKey.
        super(1, paramBuilder.getPlatformKey(), rl);
        requestParams = paramBuilder;
    }

    @Override
    protected Map<String, String> getParams() {
        // Parameters are rebuilt and encrypted each time the network layer asks for them.
        Map<String, String> p = requestParams.buildParams();
        CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
        if (handler != null) {
            p = handler.encryptParams(p);
        }
        return p;
    }

    public static abstract class AdResponseHandler implements NetResponse.ResponseListener<String> {

        /**
         * final, so subclasses see only onSuccess and onError, and each response leads to exactly
         * one of them when no exception escapes.
         */
        @Override
        public final void onResponse(NetResponse<String> response) {
            boolean hasError = true;
            try {
                String res = response.result;
                CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                if (handler != null) {
                    res = handler.decryptValue(res);
                }
                AdResponse adResponse = AdResponseParser.parse(res);
                List<LinkAd> ads = adResponse.getAds();
                // only failures while reading the response end in the generic error
                if (ads != null && !ads.isEmpty()) {
                    hasError = false;
                    onSuccess(adResponse);
                    reportAds(ads);
                    cacheAds(ads);
                } else {
                    hasError = false;
                    int code = adResponse.getCode();
                    String msg = adResponse.getMessage();
                    // Code 0 is turned into -1, so callers never receive 0 as an error code.
                    if (code == 0) {
                        code = -1;
                    }
                    if (DelegatingHostEnvironment.getInstance().isBlank(msg)) {
                        msg = "unknown";
                    }
                    onError(code, msg);
                }
            } catch (Exception ignored) {
            }
            if (hasError) {
                onError(-1, "unknown");
            }
        }

        private void reportAds(List<LinkAd> ads) {
            for (LinkAd nad : ads) {
                AdEventReporter.reportEvent(21, nad);
            }
        }

        private void cacheAds(List<LinkAd> ads) {
            AdCacheStore.cacheTimeOutUrls(ads);
        }

        abstract void onSuccess(AdResponse adResponse);

        abstract void onError(int code, String msg);

        /**
         * A null response, a null error or an empty message becomes "unknown".
         */
        @Override
        public final void onErrorResponse(NetResponse<String> response) {
            try {
                String msg = null;
                if (response != null && response.error != null) {
                    msg = response.error.getMessage();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "unknown";
                }
                onError(-1, msg);
            } catch (Exception ignored) {
            }
        }
    }
}
