/*
 * Assembles the form parameters for an ad request from the slot, the host's network config and
 * device info, and values cached by the SDK. buildParams fills a flat map with fixed placeholders
 * and counters, a tab-joined device line from buildDeviceInfo, and a JSON string from
 * buildParamJson. It also sends back the passback string that AdLoader stored after the previous
 * response. The JSON object lives in a static field shared by all instances; it is built once and
 * then updated for each request under a class lock.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.ad.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParamsBuilder {

    private AdRequest slot;

    public AdParamsBuilder(AdRequest slot) {
        this.slot = slot;
    }

    /**
     * Returns the request URL from the host environment; AdRequest2 passes it to its superclass
     * when it is constructed.
     */
    public String getSessionToken() {
        return DelegatingHostEnvironment.getInstance().getUnionRequestUrl();
    }

    public Map<String, String> buildParams() {
        NetworkConfig info = DelegatingHostEnvironment.getInstance().getNetworkConfig();
        DeviceInfo deviceInfo = DelegatingHostEnvironment.getInstance().getDeviceInfo();
        Map<String, String> requestParam = new HashMap<String, String>();
        String pgtype = slot.getPgType();
        requestParam.put("pgtype", DelegatingHostEnvironment.getInstance().nullToText(pgtype));
        // The literal text "null" is sent for fields that get no value here, as it is for advps
        // and req_num below.
        requestParam.put("newstype", "null");
        requestParam.put("url", "null");
        // Page number, request type and index are always sent as "1", and the count fields below
        // as "0".
        requestParam.put("pgnum", 1 + "");
        requestParam.put("reqtype", 1 + "");
        requestParam.put("idx", 1 + "");
        requestParam.put("adcount", String.valueOf(slot.getAdCount()));
        requestParam.put("advps", "null");
        requestParam.put("param", buildDeviceInfo(info, deviceInfo));
        requestParam.put("position", DelegatingHostEnvironment.getInstance().nullToText((info.getPosition())));
        requestParam.put("installtime", DelegatingHostEnvironment.getInstance().nullToText(info.getInstallTime()));
        requestParam.put("issupdeeplink", 1 + "");
        requestParam.put("total_num", 0 + "");
        requestParam.put("refresh_num", 0 + "");
        requestParam.put("brushidx", 0 + "");
        requestParam.put("paramjson", buildParamJson(slot, info, deviceInfo));
        requestParam.put("isfirstbrush", 0 + "");
        requestParam.put("hbasejson", DelegatingHostEnvironment.getInstance().nullToText(AdSdkManager.getInstance().getCacheManager().getHbaseJson()));
        requestParam.put("req_num", "null");
        // Reads the passback that AdLoader stored from the last response under the same key, so
        // each request returns what the server sent before. On the first request nothing has been
        // stored yet, and the value goes through nullToText.
        String passback = AdSdkManager.getInstance().getCacheManager().getString("callback_params_rt_union");
        requestParam.put("callback_params", DelegatingHostEnvironment.getInstance().nullToText(passback));
        requestParam.put("appid", DelegatingHostEnvironment.getInstance().nullToText(slot.getAppId()));
        requestParam.put("tagid", DelegatingHostEnvironment.getInstance().nullToText(slot.getTagId()));
        requestParam.put("oaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.oaid()));
        requestParam.put("aaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.aaid()));
        requestParam.put("hispidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPidc()));
        requestParam.put("hispid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPid()));
        requestParam.put("hiscidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCidc()));
        requestParam.put("hiscid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCid()));
        requestParam.put("srcplat", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcPlat()));
        requestParam.put("srcqid", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcQid()));
        return requestParam;
    }

    /**
     * Joins ten values with tabs in a fixed order. String concatenation turns any null into the
     * text "null", and os gets an "Android " prefix, so an OS version of 10 gives "Android 10".
     */
    private String buildDeviceInfo(NetworkConfig info, DeviceInfo deviceInfo) {
        String softType = deviceInfo.softType();
        String softName = deviceInfo.softName();
        String imei = info.getImei();
        String qid = deviceInfo.appQid();
        String typeId = deviceInfo.appTypeId();
        String verName = info.getAppVersion();
        String os = "Android " + info.getOsVersion();
        String accId = deviceInfo.accId();
        String provider = info.getCarrierName();
        String sign = info.getDeviceId();
        String param = softType + "\t" + softName + "\t" + imei + "\t"
                + qid + "\t" + typeId + "\t" + verName + "\t"
                + os + "\t" + accId + "\t"
                + provider + "\t" + sign;
        return param;
    }

    /**
     * 缓存弊端,对于外部系统数据改变不敏感
     */
    private static JSONObject cachedDeviceJson;

    /**
     * The device JSON is built only on the first call in the process. Later calls keep that first
     * NetworkConfig's and DeviceInfo's values for the device keys, and only the slot and location
     * keys below are rewritten. The lock covers both the writes and toString, so two concurrent
     * requests cannot serialize a mix of each other's slot values.
     */
    private String buildParamJson(AdRequest slot, NetworkConfig info, DeviceInfo deviceInfo) {
        synchronized (RequestParamBuilder.class) {
            if (cachedDeviceJson == null) {
                cachedDeviceJson = buildDeviceJson(info, deviceInfo);
            }
            try {
                String pgtype = slot.getPgType();
                // For example, a pgtype of "news" gives slotid "ANEWS". getPgType must not return
                // null: the NullPointerException is not a JSONException, so it leaves this method
                // uncaught.
                String slotId = "A" + pgtype.toUpperCase();
                cachedDeviceJson.put("slotid", slotId);
                cachedDeviceJson.put("slottype", "null");
                cachedDeviceJson.put("srcurl", "null");
                cachedDeviceJson.put("apiver", "3.0.4");
                cachedDeviceJson.put("province", info.getProvince());
                cachedDeviceJson.put("city", info.getCity());
                cachedDeviceJson.put("ttaccid", deviceInfo.accId());
                cachedDeviceJson.put("basestation", info.getBaseStation());
                cachedDeviceJson.put("appid", slot.getAppId());
                cachedDeviceJson.put("tagid", slot.getTagId());
            } catch (JSONException e) {
            }
            // The snapshot is taken inside the lock, because the next caller will overwrite the
            // same object.
            return cachedDeviceJson.toString();
        }
    }

    /**
     * Collects device, screen, network and location fields into a fresh JSON object. Only the six
     * identifier fields at the end go through nullToText; the others are put as they are returned.
     * If a put throws, the stack trace is printed and the keys added so far are kept.
     */
    private JSONObject buildDeviceJson(NetworkConfig info, DeviceInfo deviceInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", info.getDeviceId());
            json.put("devicetype", info.getDeviceType());
            json.put("vendor", info.getVendor());
            json.put("model", info.getModel());
            json.put("devicewidth", info.getScreenWidth());
            json.put("deviceheight", info.getScreenHeight());
            json.put("imei", info.getImei());
            json.put("os", info.getOs());
            json.put("osver", info.getOsVersion());
            json.put("mac", info.getMac());
            json.put("network", info.getNetwork());
            json.put("operatortype", info.getOperatorType());
            json.put("softtype", deviceInfo.softType());
            json.put("softname", deviceInfo.softName());
            json.put("position", info.getPosition());
            json.put("qid", deviceInfo.appQid());
            json.put("typeid", deviceInfo.appTypeId());
            json.put("appver", info.getAppVersion());
            json.put("currentcache", "-1");
            json.put("lat", info.getLatitude());
            json.put("lng", info.getLongitude());
            json.put("coordtime", info.getCoordTime());
            json.put("useragent", info.getUserAgent());
            json.put("is", info.getIsFlag());
            json.put("dip", info.getDip());
            json.put("density", info.getDensity());
            json.put("orientation", info.getOrientation());
            json.put("installtime", info.getInstallTime());
            json.put("issupdeeplink", 1 + "");
            json.put("oaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.oaid()));
            json.put("aaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.aaid()));
            json.put("hispidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPidc()));
            json.put("hispid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPid()));
            json.put("hiscidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCidc()));
            json.put("hiscid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
