package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.ad.AdItem;

import java.util.List;
import java.util.Map;

/**
 * Union ad request whose response is parsed into a {@link UnionAdResponse}.
 */

public class UnionApiRequest extends com.mooc.network.request.StringRequest {
    private LegacyParamsBuilder requestParams;

    public UnionApiRequest(LegacyParamsBuilder paramBuilder, UnionResponseHandler rl) {
        super(1, paramBuilder.getSessionToken(), rl);
        requestParams = paramBuilder;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> p = requestParams.buildParams();
        CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
        if (handler != null) {
            p = handler.encryptParams(p);
        }
        return p;
    }

    public static abstract class UnionResponseHandler implements NetResponse.ResponseListener<String> {

        /**
         * final, so every outcome goes through onSuccess or onError. The server code and message
         * are never used; failures are always -1 "unknown".
         */
        @Override
        public final void onResponse(NetResponse<String> response) {
            boolean hasError = true;
            try {
                String res = response.result;
                CryptoHandler handler = com.fenvenex.shadow.base.DelegatingHostEnvironment.getInstance().getCryptoHandler();
                if (handler != null) {
                    res = handler.decryptValue(res);
                }
                UnionAdResponse adResponse = AdResponseParser2.parse(res);
                List<AdItem> ads = adResponse.getAds();
                // only failures while reading the response end in the generic error
                if (ads != null && !ads.isEmpty()) {
                    // hasError is cleared before onSuccess, unlike the generic path. An exception
                    // in onSuccess is swallowed here instead of producing a second callback.
                    hasError = false;
                    onSuccess(adResponse);
                } else {
                    hasError = false;
                    String msg = "unknown";
                    onError(-1, msg);
                }
            } catch (Exception ignored) {
            }
            if (hasError) {
                onError(-1, "unknown");
            }
        }

        abstract void onSuccess(UnionAdResponse adResponse);

        abstract void onError(int code, String msg);

        /**
         * Network errors always report -1 "unknown", whatever the error says.
         */
        @Override
        public final void onErrorResponse(NetResponse<String> response) {
            try {
                String msg = "unknown";
                onError(-1, msg);
            } catch (Exception ignored) {
            }
        }
    }
}
