/*
 * Builds the parameters of an "sdk_show_report" event. The constructor copies the ad fields it is
 * given into a string map, adds location and source fields from the host's NetworkConfig, and
 * keeps srcQid apart as the report id. Every value is stored through putParam, which first passes
 * it through the host's nullToText.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import java.util.HashMap;
import java.util.Map;

public class ShowReportRequest implements ReportEvent {
  private String reportId;

  private Map<String, String> params;

  public ShowReportRequest(String srcQid,String tagId,String pagetype, String platform, String pagenum, String idx, String adurl, String adtitle, String batch, boolean isFromQueue, String ad_id, int image_mode, String description, String imageurl, String iconurl, String videourl, String endcardurl, String app_name, String package_name, String download_url, int style_type, String gametype, String isRetreat,String adLevel,String ecpmLevel) {
    // The srcQid argument only becomes the id; the "srcqid" param below is read from NetworkConfig
    // instead.
    this.reportId = srcQid;
    params = new HashMap<>();
    putParam("pagetype", pagetype);
    putParam("platform", platform);
    putParam("pagenum", pagenum);
    putParam("idx", idx);
    putParam("adurl", adurl);
    putParam("adtitle",adtitle);
    // "path" and "except" are always the text "null", whatever the caller passes.
    putParam("path", "null");
    putParam("batch", batch);
    // Boolean and int arguments are turned into text by the host helpers before they are stored.
    putParam("isfromqueue", DelegatingHostEnvironment.getInstance().boolToText(isFromQueue));
    putParam("ad_id", ad_id);
    putParam("image_mode", DelegatingHostEnvironment.getInstance().intToText(image_mode));

    putParam("description",description);
    putParam("imageurl",imageurl);
    putParam("iconurl",iconurl);
    putParam("videourl",videourl);
    putParam("endcardurl",endcardurl);
    putParam("app_name",app_name);
    putParam("package_name",package_name);
    putParam("download_url",download_url);

    putParam("style_type",DelegatingHostEnvironment.getInstance().intToText(style_type));
    putParam("except", "null");
    putParam("gametype",gametype);
    String retreat;
    // Only the exact string "1" maps to "1". Null, "0", "true" or any other value gives "0".
    if ("1".equals(isRetreat)) {
      retreat = "1";
    }else {
      retreat = "0";
    }
    putParam("isretreatad",retreat);

    NetworkConfig networkConfig = DelegatingHostEnvironment.getInstance().getNetworkConfig();
    putParam("srcplat",networkConfig.getSrcPlat());
    putParam("srcqid",networkConfig.getSrcQid());
    putParam("position",networkConfig.getPosition());
    putParam("countryname", networkConfig.getCountryName());
    putParam("provincename", networkConfig.getProvinceName());
    putParam("cityname", networkConfig.getCityName());
    putParam("positionname", networkConfig.getPositionName());
    putParam("tagid",tagId);
    putParam("city",networkConfig.getCity());
    putParam("province",networkConfig.getProvince());
    putParam("country",networkConfig.getCountry());
    putParam("level",adLevel);
    putParam("ecpmlevel",ecpmLevel);
  }

  @Override
  public String getId() {
    return reportId;
  }

  @Override
  public Map<String, String> getParams() {
    // Returns the live map, so later putParam calls and any changes a caller makes show up in it.
    return params;
  }

  /**
   * A repeated key overwrites the earlier value. The method is public, so params can be added
   * after construction.
   */
  public void putParam(String key, String value) {
    String e = DelegatingHostEnvironment.getInstance().nullToText(value);
    params.put(key, e);
  }


  @Override
  public String getEventName() {
    return "sdk_show_report";
  }
}
