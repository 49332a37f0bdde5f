/*
 * Parses the decrypted reply JSON into a UnionAdResponse holding the raw text, the passback string
 * and the ad list. Invalid JSON throws to the caller. The ads are set only when a data key exists,
 * and entries for which AdItem.parse returns null are skipped.
 */
package com.fenvenex.xm.request;

import com.fenvenex.xm.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseParser2 {

    public static UnionAdResponse parse(String json) throws Exception {
        UnionAdResponse response = new UnionAdResponse();
        response.setRawJson(json);
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("callback_params")) {
            response.setPassback(jsonObject.optString("callback_params"));
        }
        if (jsonObject.has("data")) {
            JSONArray dataArr = jsonObject.optJSONArray("data");
            int size = dataArr.length();
            List<AdItem> ads = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                AdItem ad = AdItem.parse(dataArr.optJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }
            response.setAds(ads);
        }
        return response;

    }

}
