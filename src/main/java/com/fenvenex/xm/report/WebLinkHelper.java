package com.fenvenex.xm.report;

import android.text.TextUtils;

import com.mooc.network.request.TextRequest;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.util.CommonParams;
import com.fenvenex.shadow.util.EncodeUtils;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.ad.LinkAd;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebLinkHelper {

    /**
     * Returns true only for a tracking link with a non-null ad, after queuing the report. Empty
     * urls, other schemes or a null ad give false and nothing is reported.
     */
    public static boolean handleTrackingUrl(String actionUrl, LinkAd ad) {
        if (TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        if (actionUrl.startsWith("fenvenex://mediation/tracking")) {
            if (ad == null) {
                return false;
            }
            String content = actionUrl.replace("fenvenex://mediation/tracking/", "");
            reportTracking("tracking", URLDecoder.decode(content), ad);
            return true;
        }
        return false;
    }

    /**
     * Appends "_XYZ_" plus the app type id, or "999999" when that id is empty, and never appends
     * it twice. For example, "a" with id "12" gives "a_XYZ_12", and passing that back returns it
     * unchanged. An empty or null url is returned as is.
     */
    public static String appendSignSuffix(String url){
        String pre = TextUtils.isEmpty(CommonParams.getAppTypeId()) ?  "999999" : CommonParams.getAppTypeId();
        String suffix = "_XYZ_" + pre;
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.endsWith(suffix)) {
            return url;
        }
        return url + suffix;
    }

    /**
     * Only type "tracking" is handled, and nothing is sent when the ad has no form tracking url.
     * linkAd.getAdRequest() must be non-null here because it is dereferenced without a check.
     */
    private static void reportTracking(String type, String trackingUrl, LinkAd linkAd) {
        if ("tracking".equals(type)) {
            String url = linkAd.getFormTrackingUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            AdRequest request = linkAd.getAdRequest();
            String reqId = linkAd.getRequestId();
            String source = linkAd.getSource();
            long clickTime = linkAd.getClickTime();
            String webParam = linkAd.getWebCallbackParams();
            String reqType = request.getPgType();
            String appId = request.getAppId();
            String tagId = request.getTagId();
            TrackingTask task = new TrackingTask(url,trackingUrl,reqId, source, clickTime, webParam, reqType,appId,tagId);
            // Nothing is sent at this point; the body is built and sent later in TrackingTask.run.
            DelegatingHostEnvironment.getInstance().executeTask(task);
        }
    }

    /**
     * Builds the form-tracking report. It starts from the JSON carried in the action url, adds ad,
     * app and device fields, encodes the whole object and sends it as one query parameter. Any
     * exception drops the report without notice.
     */
    private static class TrackingTask implements ReportListener {
        private String url;
        private String bodyJson;
        private String reqId;
        private String source;
        private long clickTime;
        private String webCallbackParams;
        private final String pgType;
        private final String appId;
        private final String tagId;

        public TrackingTask(String url, String bodyJson, String reqId, String source,
                            long clickTime, String webCallbackParams, String pgType,final String appId,final String tagId) {
            this.url = url;
            this.bodyJson = bodyJson;
            this.reqId = reqId;
            this.source = source;
            this.clickTime = clickTime;
            this.webCallbackParams = webCallbackParams;
            this.pgType = pgType;
            this.appId = appId;
            this.tagId = tagId;
        }

        @Override
        public Priority getPriority() {
            return Priority.NORMAL;
        }

        @Override
        public void run() {
            try {

                HostEnvironment he = DelegatingHostEnvironment.getInstance();
                DeviceInfo di = he.getDeviceInfo();
                NetworkConfig nc = he.getNetworkConfig();

                // Keys from the action url's JSON stay in the body unless one of the puts below
                // uses the same name.
                JSONObject jo = new JSONObject(bodyJson);
                jo.put("source",he. nullToText(source));
                jo.put("req_id",he. nullToText(reqId));
                jo.put("web_callback_params", he.nullToText(webCallbackParams));
                jo.put("pgtype", he.nullToText(pgType));
                jo.put("apptypeid",he.nullToText( CommonParams.getAppTypeId()));
                jo.put("tagid",he.nullToText( tagId));
                jo.put("appid",he.nullToText( appId));

                String imei = nc.getImei();
                String muid = he.getDeviceInfo().muid();
                // The sign joins reqId with a value derived from the imei. When isBlank(imei)
                // is true, the default imei is used instead.
                String sign = he.md5Hex(reqId + ""
                        + he.md5Hex(he.isBlank(imei) ? CommonParams.getDefaultImei() : imei));
                jo.put("sign", he.nullToText(sign));
                jo.put("imei", he.nullToText(imei));
                jo.put("deviceid",he. nullToText(nc.getDeviceId()));
                jo.put("muid",he. nullToText(muid));
                jo.put("accid",he. nullToText(di.accId()));
                jo.put("appqid", he.nullToText( di.appQid()));
                jo.put("appver",he. nullToText(nc.getAppVersion()));
                jo.put("appverint", he.nullToText( nc.getAppVersionCode()));
                jo.put("osversion",he. nullToText(nc.getOsVersion()));
                jo.put("device", he.nullToText( nc.getModel()));

                jo.put("devicebrand",he. nullToText(nc.getDeviceBrand()));
                jo.put("network",he. nullToText(nc.getNetwork()));
                jo.put("istourist", he.nullToText( di.isTourist()));
                jo.put("oaid",he. nullToText(di.oaid()));
                jo.put("aaid", he.nullToText( di.aaid()));
                jo.put("appvers", he.nullToText( di.appSmallVer()));
                jo.put("appversint", he.nullToText( di.appSmallVerInt()));


                jo.put("basestation", he.nullToText( nc.getBaseStation()));
                // Numeric fields go through longToText, floatToText or intToText rather than
                // nullToText.
                jo.put("coordtime",he. longToText(nc.getCoordTime()));
                // Always the literal "1", whatever the device.
                jo.put("devicetype", "1");

                jo.put("imsi",he. nullToText(nc.getImsi()));
                jo.put("installtime",he. nullToText(nc.getInstallTime()));
                jo.put("lat",he. floatToText(nc.getLatitude()));
                jo.put("lng",he. floatToText(nc.getLongitude()));
                jo.put("mac",he. nullToText(nc.getMac()));

                jo.put("operatortype", he.intToText( nc.getOperatorType()));
                jo.put("packagename",he. nullToText(nc.getPackageName()));
                jo.put("screenheight", he.intToText( nc.getScreenHeight()));
                jo.put("screenwidth", he.intToText( nc.getScreenWidth()));
                jo.put("useragent", he.nullToText( nc.getUserAgent()));


                jo.put("adsdkver", he.nullToText("1.0.803"));
                jo.put("province", he.nullToText( nc.getProvince()));
                jo.put("city",he. nullToText(nc.getCity()));

                jo.put("click_time", he.longToText( clickTime));

                // The JSON text is encoded with EncodeUtils mode 0 and then URL-encoded, so it can
                // sit in a query string.
                String body = EncodeUtils.encode(jo.toString(), 0);

                String encodeBody = URLEncoder.encode(body);
                // This reassigns the field, so running the same task twice would append a second
                // query.
                url = url + "?" + "rOSwHu" + "=" + encodeBody;
                sendGetRequest(url);
            } catch (Exception e) {
            }
        }

        @Override
        public String getName() {
            return "dspFormTracking";
        }
    }

    /**
     * Fire and forget: responses and errors are ignored, and construction failures are swallowed.
     * The request proceeds only when isHttpUrl(url) returns true.
     */
    public static void sendGetRequest(final String url) {

        if (!DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
            return;
        }
        try {

            TextRequest stringRequest = new TextRequest(1, url,
                    new NetResponse.ResponseListener<String>() {

                        @Override
                        public void onErrorResponse(NetResponse<String> response) {
                        }

                        @Override
                        public void onResponse(NetResponse<String> response) {
                        }
                    }) {

                // No form parameters are sent; all data travels in the url.
                @Override
                protected Map<String, String> getParams() {
                    return Collections.emptyMap();
                }

                @Override
                public Map<String, String> getHeaders() {
                    // The default headers are copied first, so only User-Agent is overridden, with
                    // the host's value.
                    Map<String, String> headers = new HashMap<>();
                    Map<String, String> defaultHeaders = super.getHeaders();
                    if (defaultHeaders != null) {
                        headers.putAll(defaultHeaders);
                    }
                    headers.put("User-Agent", DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent());
                    return headers;
                }
            };
            DelegatingHostEnvironment.getInstance().addRequest(stringRequest);
        } catch (Exception e) {
        }
    }

}
