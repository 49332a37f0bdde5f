/*
 * Builds the parameter map for a click report: caller values, fixed fields, and the location and
 * source fields of the host NetworkConfig are stored as strings under fixed keys. ReportTask later
 * uses getId as the target URL and getParams as the parameters it sends.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Click report. Every value goes through nullToText in putParam, including the fixed "null"
 * strings.
 */
public class ClickReport implements ReportEvent {

    /**
     * Target URL of the report, taken from the first constructor argument.
     */
    private String id;
    /**
     * Filled once in the constructor and returned as is by getParams; putParam can still add to it
     * afterwards.
     */
    private Map<String, String> params;

    /**
     * click reporter
     */
    public ClickReport(String id,
                       String tagId, String pageType, String platform, String pageNum, String idx,
                       String srcPlat, String srcQid, int clickCount, String batch, boolean isQueue,
                       String playedTime, int flags, String desc, String imageUrl, String adIconUrl,
                       String adVideoUrl, String endCardUrl, String adName, String pkgName, String downloadUrl,
                       int styleType, String gameType, String isRetreatAd, String fromPlatformId) {
        this.id = id;
        this.params = new HashMap<>();
        putParam("pagetype", pageType);
        putParam("platform", platform);
        putParam("pagenum", pageNum);
        putParam("idx", idx);
        // Parameter names do not match the keys: srcPlat fills adurl, srcQid fills adtitle,
        // playedTime fills ad_id, flags fills image_mode and desc fills description; AdReporter
        // passes the ad URL, slot id, ad source, slot type and platform id here.
        putParam("adurl", srcPlat);
        putParam("adtitle", srcQid);
        putParam("path", "null");
        putParam("clickcount", DelegatingHostEnvironment.getInstance().intToText(clickCount));
        putParam("batch", batch);
        putParam("isfromqueue", DelegatingHostEnvironment.getInstance().boolToText(isQueue));
        putParam("ad_id", playedTime);
        putParam("image_mode", DelegatingHostEnvironment.getInstance().intToText(flags));
        putParam("description", desc);
        putParam("imageurl", imageUrl);
        putParam("iconurl", adIconUrl);
        putParam("videourl", adVideoUrl);
        putParam("endcardurl", endCardUrl);
        putParam("app_name", adName);
        putParam("package_name", pkgName);
        putParam("download_url", downloadUrl);
        putParam("style_type", DelegatingHostEnvironment.getInstance().intToText(styleType));
        putParam("except", "null");
        putParam("gametype", gameType);
        // Any value other than the exact string "1", null included, is sent as "0".
        putParam("isretreatad", "1".equals(isRetreatAd) ? "1" : "0");
        // NetworkConfig fields are read when the report is built, not when it is sent.
        NetworkConfig config = DelegatingHostEnvironment.getInstance().getNetworkConfig();
        putParam("srcplat", config.getSrcPlat());
        putParam("srcqid", config.getSrcQid());
        putParam("position", config.getPosition());
        putParam("countryname", config.getCountryName());
        putParam("provincename", config.getProvinceName());
        putParam("cityname", config.getCityName());
        putParam("positionname", config.getPositionName());
        putParam("tagid", tagId);
        putParam("city", config.getCity());
        putParam("province", config.getProvince());
        putParam("country", config.getCountry());
        // fromPlatformId, which AdReporter fills with the DisplaySource content id, is sent under
        // ecpmlevel.
        putParam("ecpmlevel", fromPlatformId);
    }

    @Override
    public String getEventName() {
        return "sdk_click_report";
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    public void putParam(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        params.put(key, value);
    }
}
