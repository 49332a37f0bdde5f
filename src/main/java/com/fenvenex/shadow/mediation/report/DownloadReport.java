/*
 * Builds the parameter map for a download report in the same way as the other report events:
 * caller values and NetworkConfig fields are stored as strings under fixed keys, and getParams
 * returns the map for ReportTask to send to the URL held in id.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

public class DownloadReport implements ReportEvent {

    private Map<String, String> params;
    private String id;

    /**
     * download reporter
     */
    public DownloadReport(String id,
                          int sdkType, int isBlocked, String extra, String startTime, String downloadUrl,
                          String tagId, String plat, String from, String endUrl, String fromPlatformId) {
        this.id = id;
        this.params = new HashMap<>();
        // Keys differ from parameter names: isBlocked fills followpath, startTime fills batch,
        // downloadUrl fills appid, plat fills ad_id, from fills platform, endUrl fills info and
        // extra fills additional.
        putParam("sdktype", DelegatingHostEnvironment.getInstance().intToText(sdkType));
        putParam("followpath", DelegatingHostEnvironment.getInstance().intToText(isBlocked));
        putParam("additional", extra);
        putParam("batch", startTime);
        putParam("appid", downloadUrl);
        putParam("ad_id", plat);
        putParam("platform", from);
        putParam("info", endUrl);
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
        // fromPlatformId is sent under ecpmlevel.
        putParam("ecpmlevel", fromPlatformId);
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
     * Every value, null included, passes through nullToText before it is stored, and a repeated
     * key overwrites the earlier entry.
     */
    public void putParam(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        params.put(key, value);
    }

    @Override
    public String getEventName() {
        return "sdk_download_report";
    }

}
