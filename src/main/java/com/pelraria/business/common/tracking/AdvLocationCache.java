/*
 * Keeps the province, city and position that the server returns for the device's coordinates, both
 * in memory and in preferences. The constructor loads the persisted values, and the public
 * listener calls refresh whenever the app comes to the foreground. refresh posts the common
 * parameters plus latitude and longitude at most once per hour. The requesting flag keeps a second
 * request from starting while one is in flight, and both callbacks clear it. The getters return
 * the in-memory values, which are empty strings until something has been stored.
 */
package com.pelraria.business.common.tracking;

import android.text.TextUtils;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import java.util.Map;

import org.json.JSONObject;

public class AdvLocationCache {
    private static AdvLocationCache instance;
    private boolean requesting;
    private final String lastGetTimeKey = "adv_location_last_get_time";
    private final String provinceKey = "adv_province";
    private final String cityKey = "adv_city";
    private final String positionKey = "adv_position";
    private String province = "";
    private String city = "";
    private String position = "";
    /**
     * One hour, or 3,600,000 ms. It is compared against the persisted time of the last successful
     * update, so the wait survives restarts.
     */
    private final long requestIntervalMs = 1000 * 60 * 60;

    private AdvLocationCache() {
        province = PreferenceUtils.getString(provinceKey, "");
        city = PreferenceUtils.getString(cityKey, "");
        position = PreferenceUtils.getString(positionKey, "");
    }

    public static AdvLocationCache getInstance() {
        if (instance == null) {
            synchronized (AdvLocationCache.class) {
                if (instance == null) {
                    instance = new AdvLocationCache();
                }
            }
        }
        return instance;
    }

    public AppLifecycleManager.AppStateListener listener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onForeground() {
            refresh();
        }

        @Override
        public void onBackground() {

        }
    };

    public void refresh() {
        if (requesting) {
            return;
        }
        // Defaults to 0 when nothing is stored, so the first refresh always sends a request.
        // Example: a stored time 1,800,000 ms in the past is below the interval and returns, while
        // one 4,000,000 ms in the past proceeds.
        long lastGetTime = PreferenceUtils.getLong(lastGetTimeKey, 0l);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastGetTime < requestIntervalMs) {
            return;
        }

        requesting = true;

        Map<String, String> map = AppCommonParams.getCommonParams();
        map.put("lat", AppCommonParams.getLatitude());
        map.put("lng", AppCommonParams.getLongitude());

        HttpClient.postJava(UrlConfig.AREA_CODE_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // These early returns still pass through finally, so requesting is cleared
                    // even on an empty or undecryptable reply.
                    if (TextUtils.isEmpty(result)) return;
                    result = AppSettings.decrypt(result, "encrypt_type_java");
                    if (TextUtils.isEmpty(result)) return;
                    JSONObject obj = new JSONObject(result);
                    // This endpoint signals success with code "1", unlike the "0" checked by the
                    // other caches.
                    if ("1".equals(obj.optString("code"))) {
                        JSONObject data = obj.optJSONObject("data");

                        if (data != null) {
                            // Values are replaced only when all three keys are present. Otherwise
                            // the current values are written back and the timestamp still
                            // advances, so a partial reply also starts a new one-hour wait.
                            if (data.has("province") && data.has("city") && data.has("position")) {
                                province = data.optString("province");
                                city = data.optString("city");
                                position = data.optString("position");
                            }
                            PreferenceUtils.putString(provinceKey, province);
                            PreferenceUtils.putString(cityKey, city);
                            PreferenceUtils.putString(positionKey, position);
                            PreferenceUtils.putLong(lastGetTimeKey, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String result) {
                // The timestamp is left untouched on failure or a non-success code, so the next
                // foreground event retries.
                requesting = false;
            }
        });
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPosition() {
        return position;
    }
}
