/*
 * Bridges H5 game requests to the ad slot in MainGameH5Activity. show reads the params object and
 * builds a listener that answers the page's JavaScript callback with code 0 once the ad shows. It
 * then hands the height, position and listener to loadAd, and dismiss asks the same activity to
 * remove the ad. Both methods do nothing for any other activity type.
 */
package android.shadow.branch;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PassGameAdManager {
    public static void show(Activity activity, JSONObject msg, JsBridgeCallback commItem) {
        if (msg == null) {
            return;
        }
        JSONObject jsonObject = msg.optJSONObject("params");
        // contentEnd must parse as a float: a missing or empty value makes parseFloat throw, and a
        // missing params object throws here, before the position check.
        float adHeight = Float.parseFloat(jsonObject.optString("contentEnd"));
        String position = jsonObject.optString("position");
        String callback = msg.optString("callback");
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // Runs when the ad shows; with callback "cb" it sends javascript:cb({"code":0}).
        IPassGameListener listener = () -> {
            JSONObject json = new JSONObject();
            String js = "javascript:" + callback;
            putValueIntoJson(json, "code", 0);
            if (commItem != null) {
                commItem.onResult(js + "(" + json.toString() + ")");
            }
        };
        if (activity instanceof MainGameH5Activity) {
            ((MainGameH5Activity) activity).loadAd(adHeight, position, listener);
        }
    }

    public static void dismiss(Activity activity) {
        if (activity instanceof MainGameH5Activity) {
            ((MainGameH5Activity) activity).dismissAd();
        }
    }

    private static void putValueIntoJson(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
