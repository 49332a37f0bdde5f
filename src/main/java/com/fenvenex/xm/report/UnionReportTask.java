package com.fenvenex.xm.report;

import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DebugLog;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a report to every report url, and to the client report urls when client reporting is on.
 */

public class UnionReportTask implements com.fenvenex.shadow.base.ReportListener {
    private ReportParamsSource params;

    public UnionReportTask(ReportParamsSource params) {
        this.params = params;
    }

    @Override
    public String getName() {
        return params.getName();
    }

    @Override
    public com.fenvenex.shadow.base.Priority getPriority() {
        return com.fenvenex.shadow.base.Priority.NORMAL;
    }

    /**
     * With no report urls nothing is sent, not even to the client report urls.
     */
    @Override
    public void run() {
        String[] urls = params.getUrls();
        if (urls == null || urls.length == 0) {
            return;
        }
        try {
            // Device and network fields come first. The report's own parameters are added after
            // them, so a shared key such as "oaid" takes the report's value.
            Map<String, String> data = new HashMap<>();
            com.fenvenex.shadow.base.NetworkConfig info = DelegatingHostEnvironment.getInstance().getNetworkConfig();
            com.fenvenex.shadow.base.DeviceInfo device = DelegatingHostEnvironment.getInstance().getDeviceInfo();
            data.put("softtype", DelegatingHostEnvironment.getInstance().nullToText(device.softType()));
            data.put("softname", DelegatingHostEnvironment.getInstance().nullToText(device.softName()));
            data.put("position", DelegatingHostEnvironment.getInstance().nullToText(info.getPosition()));
            data.put("imei", DelegatingHostEnvironment.getInstance().nullToText(info.getImei()));
            data.put("qid", DelegatingHostEnvironment.getInstance().nullToText(device.appQid()));
            data.put("typeid", DelegatingHostEnvironment.getInstance().nullToText(device.appTypeId()));
            data.put("ver", DelegatingHostEnvironment.getInstance().nullToText(info.getAppVersion()));
            data.put("ttaccid", DelegatingHostEnvironment.getInstance().nullToText(device.accId()));
            data.put("deviceid", DelegatingHostEnvironment.getInstance().nullToText(info.getDeviceId()));
            data.put("os", DelegatingHostEnvironment.getInstance().nullToText(info.getOs()));
            data.put("lat", DelegatingHostEnvironment.getInstance().floatToText(info.getLatitude()));
            data.put("lng", DelegatingHostEnvironment.getInstance().floatToText(info.getLongitude()));
            data.put("coordtime", DelegatingHostEnvironment.getInstance().longToText(info.getCoordTime()));
            data.put("vendor", DelegatingHostEnvironment.getInstance().nullToText(info.getVendor()));
            data.put("network", DelegatingHostEnvironment.getInstance().nullToText(info.getNetwork()));
            data.put("operatortype", DelegatingHostEnvironment.getInstance().intToText(info.getOperatorType()));
            data.put("city", DelegatingHostEnvironment.getInstance().nullToText(info.getCity()));
            data.put("oaid", DelegatingHostEnvironment.getInstance().nullToText(device.oaid()));
            data.put("aaid", DelegatingHostEnvironment.getInstance().nullToText(device.aaid()));
            data.put("hispidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPidc()));
            data.put("hispid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPid()));
            data.put("hiscidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCidc()));
            data.put("hiscid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCid()));
            data.put("srcplat", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcPlat()));
            data.put("srcqid", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcQid()));
            data.putAll(params.getParams());

            // The whole map is encrypted once, after every field is in place, and the same map is
            // reused for every url.
            CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
            if (handler != null) {
                data = handler.encryptParams(data);
            }

            for (String url : urls) {
                if (DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
                    final Map<String, String> requestParams = data;
                    // Method 1 sends the data map as form parameters through getParams. The
                    // headers are read from the params source when the request runs.
                    final com.mooc.network.request.StringRequest request = new com.mooc.network.request.StringRequest(1, url, new NetResponse.ResponseListener<String>() {
                        @Override
                        public void onResponse(NetResponse<String> response) {
                            // Responses are only logged, and only in the main process.
                            if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                if (response != null) {
                                    DebugLog.logDebug("xm", "onResponse::response=" + response.result);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(NetResponse<String> response) {
                            if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                if (response != null) {
                                    DebugLog.logDebug("xm", "onErrorResponse::response=" + response.result);
                                }
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            return requestParams;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            return UnionReportTask.this.params.getHeaders();
                        }

                    };
                    DelegatingHostEnvironment.getInstance().addRequest(request);

                }
            }//end for

            // This compares against the stored parameter, which putParam has already encoded. It
            // assumes the params source is a UnionReportParams; any other type throws here, and
            // the catch below swallows that.
            if ("1".equals(params.getParams().get("isclientreport"))) {
                String[] clientReportUrls = ((UnionReportParams) params).getClientReportUrls();
                if (clientReportUrls == null || clientReportUrls.length == 0) {
                    return;
                }
                // Client report requests carry the device user agent, not the header set in the
                // report params.
                final Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", info.getUserAgent());
                for (String url : clientReportUrls) {
                    if (DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
                        // Method 0 sends no body. Responses and errors are ignored.
                        final com.mooc.network.request.StringRequest request = new com.mooc.network.request.StringRequest(0, url,
                                new NetResponse.ResponseListener<String>() {
                                    @Override
                                    public void onResponse(NetResponse<String> response) {
                                    }

                                    @Override
                                    public void onErrorResponse(NetResponse<String> response) {
                                    }
                                }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return headers;
                            }
                        };
                        DelegatingHostEnvironment.getInstance().addRequest(request);
                    }
                }//end for
            }
        } catch (Exception ignored) {
        }
    }

}
