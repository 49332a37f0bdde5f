package com.fenvenex.xm.request;

import com.fenvenex.xm.ad.LinkAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the json body of an ad response.
 */

public class AdResponseParser {
    /**
     * Throws when the body is not a json object. Keys that are missing leave their fields unset,
     * so ads stays null when there is no "data".
     */
    public static AdResponse parse(String res) throws Exception {
        AdResponse adResponse = new AdResponse();
        adResponse.setRawJson(res);
        JSONObject jobj = new JSONObject(res);
        if (jobj.has("passback")) {
            adResponse.setPassback(jobj.optString("passback"));
        }
        if (jobj.has("data")) {
            // A "data" value that is not an array gives null here and throws on length; callers
            // catch that.
            JSONArray jarr = jobj.optJSONArray("data");
            int len = jarr.length();
            List<LinkAd> ads = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject job = jarr.optJSONObject(i);
                // Entries that are not objects or do not parse are skipped. The index stays the
                // position in the json array, so indices can have gaps.
                LinkAd ad = LinkAd.fromJson(job);
                if (ad != null) {
                    ad.setIndex(i);
                    ads.add(ad);
                }
            }
            adResponse.setAds(ads);
        }
        if (jobj.has("msg")) {
            adResponse.setMessage(jobj.optString("msg"));
        }
        if (jobj.has("code")) {
            adResponse.setCode(jobj.optInt("code"));
        }
        return adResponse;
    }

}
