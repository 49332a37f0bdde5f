/*
 * Builds the parameter map for the end of an ad request: counts, timings, error code and message,
 * and the NetworkConfig location fields, each stored as a string under a fixed key for ReportTask
 * to send to the URL held in id. AdReporter.reportFinishRequest supplies the values from an
 * AdRecord.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

public class FinishRequestReport implements ReportEvent {

    private String id;
    private Map<String, String> params;

    /**
     * finish reporter
     */
    public FinishRequestReport(String id,
                               String tagId, String pageType, int adCount, String platform, int finishTime,
                               long requestTime, String batch, long current, int resultId, String message,
                               String gameType, String isRetreatAd, String did, String pid, String fromPlatformId) {
        this.id = id;
        this.params = new HashMap<>();
        putParam("pagetype", pageType);
        putParam("adcount", DelegatingHostEnvironment.getInstance().intToText(adCount));
        putParam("platform", platform);
        // finishTime is sent as adreturn; AdReporter passes record.adReturn here.
        putParam("adreturn", DelegatingHostEnvironment.getInstance().intToText(finishTime));
        // requestTime is the elapsed time and current the start time, e.g. start 1000 and end 1250
        // give requesttime 250 and starttime 1000.
        putParam("requesttime", DelegatingHostEnvironment.getInstance().longToText(requestTime));
        putParam("batch", batch);
        putParam("starttime", DelegatingHostEnvironment.getInstance().longToText(current));
        putParam("except", "null");
        // resultId is sent as errorcode and message as errormessage, both taken from the record.
        putParam("errorcode", DelegatingHostEnvironment.getInstance().intToText(resultId));
        putParam("errormessage", message);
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
        putParam("did", did);
        putParam("pid", pid);
        // fromPlatformId carries record.ecpmLevel under the ecpmlevel key.
        putParam("ecpmlevel", fromPlatformId);
    }

    @Override
    public String getEventName() {
        return "sdk_finish_request";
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
     * Every value passes through nullToText before it is stored, and a repeated key overwrites the
     * earlier entry.
     */
    public void putParam(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        params.put(key, value);
    }
}
