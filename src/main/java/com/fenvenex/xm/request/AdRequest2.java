/*
 * Sends an ad request built by AdParamsBuilder and turns the raw reply into AdResponseCallback
 * calls. Parameters are encrypted and the reply decrypted through the host's CryptoHandler when
 * one is present; otherwise both pass through unchanged. AdResponseParser2 parses the reply.
 */
package com.fenvenex.xm.request;

import com.mooc.network.b.h;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.ad.AdItem;

import java.util.List;
import java.util.Map;

public class AdRequest2 extends h {

    private AdParamsBuilder paramsBuilder;

    public AdRequest2(AdParamsBuilder paramsBuilder, AdResponseCallback callback) {
        // The URL is fixed when the request is constructed; the parameters are built later, each
        // time b() runs.
        super(1, paramsBuilder.getSessionToken(), callback);
        this.paramsBuilder = paramsBuilder;
    }

    @Override
    protected Map<String, String> b() {
        Map<String, String> params = paramsBuilder.buildParams();
        CryptoHandler cryptoHandler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
        return (cryptoHandler != null) ? cryptoHandler.encryptParams(params) : params;
    }


    public static abstract class AdResponseCallback implements NetResponse.ResponseListener<String> {

        abstract void onSuccess(UnionAdResponse response);

        abstract void onFailure(int errCode, String errMsg);


        @Override
        public final void onResponse(NetResponse<String> response) {
            // Only a parse failure reports an error here; exceptions thrown by the callbacks are swallowed.
            boolean triggered = false;
            try {
                String result = response.result;
                CryptoHandler cryptoHandler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                result = (cryptoHandler != null) ? cryptoHandler.decryptValue(result) : result;
                UnionAdResponse adResponse = AdResponseParser2.parse(result);
                List<AdItem> ads = adResponse.getAds();
                // This is set only after parsing succeeds, so a decryption or parse exception
                // falls through to the onFailure call below. An exception thrown from onSuccess or
                // onFailure here does not lead to a second callback.
                triggered = true;
                if (ads != null && !ads.isEmpty()) {
                    onSuccess(adResponse);
                } else {
                    onFailure(-1, "unknown");
                }
            } catch (Exception ignored) {
            }
            if (!triggered) {
                onFailure(-1, "unknown");
            }
        }

        @Override
        public final void onErrorResponse(NetResponse<String> response) {
            // Every network error is reported with the same -1 and "unknown" as an empty reply, so
            // the listener cannot tell the two apart.
            try {
                onFailure(-1, "unknown");
            } catch (Exception ignored) {
            }
        }
    }

}
