package com.fenvenex.xm.report;

import com.mooc.network.request.TextRequest;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.ad.LinkAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    /**
     * Null ads are ignored and LinkAd has its own reporter. Any other AdBase is cast to AdItem, so
     * other subclasses throw ClassCastException. buildRequest returns null only for a null item.
     */
    public static void reportEvent(int type, AdBase adBase) {
        if (adBase == null) {
            return;
        }

        if (adBase instanceof LinkAd) {
            LinkAdEventReporter.report(type, (LinkAd) adBase);
        } else {
            UnionReportParams params = AdUrlBuilder.buildRequest(type, (AdItem) adBase);
            if (params != null) {
                UnionReportTask task = new UnionReportTask(params);
                DelegatingHostEnvironment.getInstance().executeTask(task);
            }
        }
    }

    /**
     * Posts a log entry to the url returned by env.getSdkCommonReportUrl(). Parameters are built when
     * the request asks for them. Host headers go in first, so the fields below overwrite any entry
     * with the same name. The map is encrypted when getCryptoHandler returns a handler and sent plain
     * otherwise. Any failure while building sends an empty map.
     */
    public static void sendLog(
            final String sdkType,
            final String additional,
            final int followpath,
            final String batch,
            final String adid,
            final String adIdValue,
            final String platformId,
            final String appName,
            final String errorInfo) {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        try {
            String url = env.getSdkCommonReportUrl();
            TextRequest stringRequest = new TextRequest(1, url,
                    new NetResponse.ResponseListener<String>() {

                        @Override
                        public void onErrorResponse(NetResponse<String> response) {
                        }

                        @Override
                        public void onResponse(NetResponse<String> response) {
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.putAll(env.getHeaders());
                        params.put("sdktype", env.nullToText(sdkType));
                        params.put("followpath", env.intToText(followpath));
                        params.put("additional", env.nullToText(additional));
                        params.put("batch", env.nullToText(batch));
                        params.put("adid", env.nullToText(adid));
                        params.put("ad_id", env.nullToText(adIdValue));
                        params.put("platform", env.nullToText(platformId));
                        params.put("appid", env.nullToText(appName));
                        params.put("info", env.nullToText(errorInfo));
                        CryptoHandler cr = env.getCryptoHandler();
                        return null != cr ? cr.encryptParams(params) : params;
                    } catch (Exception e) {
                        return Collections.emptyMap();
                    }
                }
            };
            env.addRequest(stringRequest);
        } catch (Exception e) {
            // Failures while building or queuing the request are printed only in the main process.
            if (env.isMainProcess()) {
                e.printStackTrace();
            }
        }

    }
}
