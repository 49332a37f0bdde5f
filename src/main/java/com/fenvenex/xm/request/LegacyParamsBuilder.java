/*
 * Builds request parameters in an older layout, with every field in one JSON object sent under the
 * single key paramjson. It covers the fields that AdParamsBuilder spreads over several keys, but
 * with fixed values for device type, OS, orientation, slot type and current cache. It reads the
 * passback from callback_params_union instead of callback_params_rt_union.
 */
package com.fenvenex.xm.request;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.ad.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LegacyParamsBuilder {

    private AdRequest slot;

    public LegacyParamsBuilder(AdRequest slot) {
        this.slot = slot;
    }

    public String getSessionToken() {
        return DelegatingHostEnvironment.getInstance().getUnionRequestUrl();
    }

    /**
     * A new JSON object is built on each call, so nothing is shared between requests, unlike the
     * static object in AdParamsBuilder.
     */
    public Map<String, String> buildParams() {
        NetworkConfig info = DelegatingHostEnvironment.getInstance().getNetworkConfig();
        DeviceInfo deviceInfo = DelegatingHostEnvironment.getInstance().getDeviceInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            // Appending "" turns each value into a string and a null into the text "null", so
            // these keys are always present. Values put without it, such as imei, operatortype,
            // province and city, are dropped by JSONObject when they are null.
            json.put("deviceid", info.getDeviceId() + "");
            json.put("devicetype", "1");
            json.put("vendor", info.getVendor() + "");
            json.put("model", info.getModel() + "");
            json.put("devicewidth", info.getScreenWidth() + "");
            json.put("deviceheight", info.getScreenHeight() + "");
            json.put("imei", info.getImei());
            json.put("os", "Android");
            json.put("osver", info.getOsVersion() + "");
            json.put("mac", info.getMac() + "");
            json.put("network", info.getNetwork() + "");
            json.put("operatortype", info.getOperatorType());
            json.put("softtype", deviceInfo.softType() + "");
            json.put("softname", deviceInfo.softName() + "");
            json.put("qid", deviceInfo.appQid() + "");
            json.put("typeid", deviceInfo.appTypeId() + "");
            json.put("appver", info.getAppVersion() + "");
            json.put("useragent", info.getUserAgent() + "");
            json.put("apiver", "3.0.4");
            json.put("is", info.getIsFlag() + "");
            json.put("dip", info.getDip() + "");
            json.put("orientation", "0");
            json.put("issupdeeplink", "1");
            json.put("density", info.getDensity() + "");
            json.put("installtime", info.getInstallTime() + "");
            json.put("req_num", "null");
            json.put("srcurl", "null");
            json.put("iscustomimei", "0");
            String pgtype = slot.getPgType();
            // This follows the same slot id rule as AdParamsBuilder; for example, pgtype "video"
            // gives "AVIDEO". If getPgType returns null, the exception is caught below and every
            // key from here on is missing.
            String slotId = "A" + pgtype.toUpperCase();
            json.put("slotid", slotId);
            json.put("slottype", "0");
            json.put("ttaccid", deviceInfo.accId() + "");
            json.put("currentcache", "0");
            json.put("lat", info.getLatitude() + "");
            json.put("lng", info.getLongitude() + "");
            json.put("coordtime", info.getCoordTime() + "");
            json.put("adcount", slot.getAdCount() + "");
            json.put("province", info.getProvince());
            json.put("position", info.getPosition());
            json.put("city", info.getCity());
            String bsCodes = info.getBaseStation();
            // TextUtils.isEmpty treats both null and "" as empty, so either is sent as the text
            // "null".
            bsCodes = TextUtils.isEmpty(bsCodes) ? "null" : bsCodes;
            json.put("basestation", bsCodes);
            // AdLoader stores the passback under callback_params_rt_union, not under this key.
            String passback = AdSdkManager.getInstance().getCacheManager().getString("callback_params_union");
            json.put("callback_params", passback);
            json.put("appid", slot.getAppId());
            json.put("tagid", slot.getTagId());
            json.put("oaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.oaid()));
            json.put("aaid", DelegatingHostEnvironment.getInstance().nullToText(deviceInfo.aaid()));
            json.put("hispidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPidc()));
            json.put("hispid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisPid()));
            json.put("hiscidc", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCidc()));
            json.put("hiscid", DelegatingHostEnvironment.getInstance().nullToText(info.getHisCid()));
            json.put("srcplat", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcPlat()));
            json.put("srcqid", DelegatingHostEnvironment.getInstance().nullToText(info.getSrcQid()));
        } catch (Exception e) {
        }
        // Whatever was added before any exception is still serialized and returned.
        Map<String, String> params = new HashMap<String, String>();
        String deviceInfoJson = json.toString();
        params.put("paramjson", deviceInfoJson);
        return params;
    }

}
