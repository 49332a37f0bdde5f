/*
 * Builds the parameter map for the start of an ad request: slot and page fields, ad count,
 * priority and the NetworkConfig location fields, stored as strings under fixed keys for
 * ReportTask to send to the URL held in id. Unlike the other reports it adds clientstation and
 * carries no ecpmlevel.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

public class LaunchRequestReport implements ReportEvent {

    private String id;
    private Map<String, String> params;

    /**
     * launch reporter
     */
    public LaunchRequestReport(String id,
                               String tagId, String pageType, int adCount,
                               String platform, String batch, int priority,
                               String gameType, String isRetreatAd, String did,
                               String pid) {
        this.id = id;
        this.params = new HashMap<>();
        putParam("pagetype", pageType);
        // Integers go through the host's intToText before storage, since every parameter value is
        // a string.
        putParam("adcount", DelegatingHostEnvironment.getInstance().intToText(adCount));
        putParam("platform", platform);
        putParam("batch", batch);
        putParam("except", "null");
        putParam("priority", DelegatingHostEnvironment.getInstance().intToText(priority));
        putParam("gametype", gameType);
        // Any value other than the exact string "1", null included, is sent as "0".
        putParam("isretreatad", "1".equals(isRetreatAd) ? "1" : "0");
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
        putParam("clientstation", config.getClientStation());
        putParam("did", did);
        putParam("pid", pid);
    }

    @Override
    public String getEventName() {
        return "sdk_launch_request";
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
     * Every value passes through nullToText before it is stored.
     */
    public void putParam(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        params.put(key, value);
    }
}
