package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.ad.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the url and the form parameters of an ad request.
 */

public class RequestParamBuilder {
    private com.fenvenex.xm.AdRequest slot;

    public RequestParamBuilder(com.fenvenex.xm.AdRequest slot) {
        this.slot = slot;
    }

    public String getPlatformKey() {
        return DelegatingHostEnvironment.getInstance().getScreenResolution();
    }

    /**
     * Host values go in first, so the keys set below take precedence over any host value with the
     * same key.
     */
    public Map<String, String> buildParams() {
        Map<String, String> d = new HashMap<>();
        d.putAll(DelegatingHostEnvironment.getInstance().getHeaders());
        d.put("appid", DelegatingHostEnvironment.getInstance().encodeUrl(slot.getAppId()));
        d.put("tagid", DelegatingHostEnvironment.getInstance().encodeUrl(slot.getTagId()));
        d.put("pgtype", DelegatingHostEnvironment.getInstance().encodeUrl(slot.getPgType()));
        d.put("adcount", DelegatingHostEnvironment.getInstance().formatInt(slot.getAdCount()));
        d.put("hbasejson", DelegatingHostEnvironment.getInstance().encodeUrl(AdSdkManager.getInstance().getCacheManager().getHbaseJson()));
        d.put("slotheight", DelegatingHostEnvironment.getInstance().formatInt(slot.getSlotHeight()));
        d.put("slotwidth", DelegatingHostEnvironment.getInstance().formatInt(slot.getSlotWidth()));
        d.put("countryname", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getStoragePath()));
        d.put("provincename", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getCachePath()));
        d.put("cityname", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getAppName()));
        d.put("positionname", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getAppVersion()));
        d.put("hispidc", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getChannelCode()));
        d.put("hiscidc", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getDeviceModel()));
        // Sends the passback cached by the previous response, which may be null on the first
        // request.
        d.put("passback", DelegatingHostEnvironment.getInstance().encodeUrl(AdSdkManager.getInstance().getCacheManager().getString("callback_params_cache")));
        // "serverapiver" is a fixed text; the client station is "null" until the station lookup
        // has given one, as a null form value fails the whole request.
        d.put("serverapiver", "1.0.1");
        d.put("clientstation", DelegatingHostEnvironment.getInstance().encodeUrl(DelegatingHostEnvironment.getInstance().getOsVersion()));
        d.put("did", DelegatingHostEnvironment.getInstance().encodeUrl(slot.getDid()));
        d.put("pid", DelegatingHostEnvironment.getInstance().encodeUrl(slot.getPid()));
        return d;

    }
}
