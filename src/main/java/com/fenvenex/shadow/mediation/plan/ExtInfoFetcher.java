package com.fenvenex.shadow.mediation.plan;

import com.mooc.network.b.h;
import com.mooc.network.core.e;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.NetResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that fetches the "ext" value sent with polling requests and keeps it in preferences.
 */
public class ExtInfoFetcher {
    private static class Holder {
        private static ExtInfoFetcher instance = new ExtInfoFetcher();
    }

    private HostEnvironment environment;
    private String ext;

    private ExtInfoFetcher() {
        environment = DelegatingHostEnvironment.getInstance();
        // Starts with the stored value, so polls can send ext before the first fetch completes.
        ext = environment.readPrefString(environment.getContext(), "KEY_ADV_POLLING_EXT", null);
    }

    public void fetch(FetchCallback callback) {
        String url = environment.getExtInfoUrl();
        // When the check reports false, the fetch is skipped and the callback runs at once.
        if (!environment.isHttpUrl(url)) {
            callback.onDone();
            return;
        }

        h request = new h(1, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String responseStr = response.result;
                    CryptoHandler ad_config = environment.getCryptoHandler();
                    if (ad_config != null) {
                        responseStr = ad_config.decryptValue(responseStr);
                    }
                    JSONObject json = new JSONObject(responseStr);
                    String status = json.optString("code");
                    // Only a "1" code with a data object holding "ext" replaces the stored value;
                    // anything else keeps the old one.
                    if ("1".equals(status)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null && data.has("ext")) {
                            ext = data.optString("ext");
                            environment.writeStringPref(environment.getContext(), "KEY_ADV_POLLING_EXT", ext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onDone runs on success, on parse failure and on network failure alike, so
                // polling always continues.
                callback.onDone();
            }

            @Override
            public void onErrorResponse(NetResponse<String> error) {
                callback.onDone();
            }
        }) {
            @Override
            protected Map<String, String> b() {
                String lat = environment.floatToText(environment.getNetworkConfig().getLatitude());
                String lng = environment.floatToText(environment.getNetworkConfig().getLongitude());
                String srcPlat = environment.getNetworkConfig().getSrcPlat();
                String srcQid = environment.getNetworkConfig().getSrcQid();
                Map<String, String> headers = environment.getHeaders();
                lat = environment.nullToText(lat);
                headers.put("lat", lat);
                lng = environment.nullToText(lng);
                headers.put("lng", lng);
                srcPlat = environment.nullToText(srcPlat);
                headers.put("srcplat", srcPlat);
                srcQid = environment.nullToText(srcQid);
                headers.put("srcqid", srcQid);
                String userflag = environment.nullToText(environment.getDeviceInfo().userflag());
                headers.put("userflag", userflag);

                CryptoHandler ad_config = environment.getCryptoHandler();
                if (ad_config != null) {
                    headers = ad_config.encryptParams(headers);
                }
                return headers;
            }
        };
        request.a(new e() {
            @Override
            public int a() {
                // The request uses a 2000 value from this policy.
                return 2000;
            }
        });

        environment.addRequest(request);
    }

    public String getExt() {
        return ext;
    }

    public interface FetchCallback {
        void onDone();
    }

    public static ExtInfoFetcher getInstance() {
        return Holder.instance;
    }
}
