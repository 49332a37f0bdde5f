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
        return DelegatingHostEnvironment.getInstance().getDspRequestUrl();
    }

    /**
     * Host values go in first, so the keys set below take precedence over any host value with the
     * same key.
     */
    public Map<String, String> buildParams() {
        Map<String, String> d = new HashMap<>();
        d.putAll(DelegatingHostEnvironment.getInstance().getHeaders());
        d.put("appid", DelegatingHostEnvironment.getInstance().nullToText(slot.getAppId()));
        d.put("tagid", DelegatingHostEnvironment.getInstance().nullToText(slot.getTagId()));
        d.put("pgtype", DelegatingHostEnvironment.getInstance().nullToText(slot.getPgType()));
        d.put("adcount", DelegatingHostEnvironment.getInstance().intToText(slot.getAdCount()));
        d.put("hbasejson", DelegatingHostEnvironment.getInstance().nullToText(AdSdkManager.getInstance().getCacheManager().getHbaseJson()));
        d.put("slotheight", DelegatingHostEnvironment.getInstance().intToText(slot.getSlotHeight()));
        d.put("slotwidth", DelegatingHostEnvironment.getInstance().intToText(slot.getSlotWidth()));
        d.put("countryname", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getCountryName()));
        d.put("provincename", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getProvinceName()));
        d.put("cityname", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getCityName()));
        d.put("positionname", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getPositionName()));
        d.put("hispidc", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getHistoryPidc()));
        d.put("hiscidc", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getHistoryCidc()));
        // Sends the passback cached by the previous response, which may be null on the first
        // request.
        d.put("passback", DelegatingHostEnvironment.getInstance().nullToText(AdSdkManager.getInstance().getCacheManager().getString("callback_params_cache")));
        // "serverapiver" is a fixed text; the client station is "null" until the station lookup
        // has given one, as a null form value fails the whole request.
        d.put("serverapiver", "1.0.1");
        d.put("clientstation", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getClientStation()));
        d.put("did", DelegatingHostEnvironment.getInstance().nullToText(slot.getDid()));
        d.put("pid", DelegatingHostEnvironment.getInstance().nullToText(slot.getPid()));
        return d;

    }
}
