/*
 * Caches the user's historical province and city names and ids fetched from the server, with the
 * same lifecycle as AdvLocationCache. Values are loaded from preferences in the constructor, and a
 * foreground listener triggers refresh. A one-hour throttle is keyed on the last successful fetch,
 * and a requesting flag prevents overlapping requests. refresh is private, so the listener is the
 * only way to start a fetch. The getters never return an empty string; a missing value reads as
 * the text "null".
 */
package com.pelraria.business.common.tracking;

import android.text.TextUtils;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import org.json.JSONObject;

public class HistoryRegionCache {
    private static HistoryRegionCache instance;
    private boolean requesting;
    private final String provinceKey = "history_list_province";
    private final String provinceIdKey = "history_list_province_id";
    private final String cityKey = "history_list_city";
    private final String cityIdKey = "history_list_city_id";
    private final String lastGetTimeKey = "history_list_last_get_time";
    /**
     * One hour, or 3,600,000 ms, measured from the stored timestamp. The timestamp defaults to 0,
     * so the first foreground event always fetches.
     */
    private final long cacheIntervalMs = 1000 * 60 * 60;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;

    private HistoryRegionCache() {
        province = PreferenceUtils.getString(provinceKey, "");
        provinceId = PreferenceUtils.getString(provinceIdKey, "");
        city = PreferenceUtils.getString(cityKey, "");
        cityId = PreferenceUtils.getString(cityIdKey, "");
    }

    public static HistoryRegionCache getInstance() {
        if (instance == null) {
            synchronized (HistoryRegionCache.class) {
                if (instance == null) {
                    instance = new HistoryRegionCache();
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

    private void refresh() {
        if (requesting) {
            return;
        }

        long lastGetTime = PreferenceUtils.getLong(lastGetTimeKey, 0l);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastGetTime < cacheIntervalMs) {
            return;
        }

        requesting = true;

        // Sends no parameters, only the URL.
        HttpClient.post(UrlConfig.USER_SPHERE_URL, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) return;
                    result = AppSettings.decrypt(result, "encrypt_type_java");
                    if (TextUtils.isEmpty(result)) return;
                    JSONObject obj = new JSONObject(result);
                    // Here success is code "0". If "data" is absent, optJSONObject returns null
                    // and the next call throws inside the try. Nothing is stored and the timestamp
                    // does not advance, so the next foreground event retries.
                    if ("0".equals(obj.optString("code"))) {
                        JSONObject data = obj.optJSONObject("data");

                        // optString gives an empty string for a missing key, so an absent field
                        // overwrites the cached value with an empty one, which valueOrNull later
                        // reports as "null".
                        province = data.optString("hispidc");
                        provinceId = data.optString("hispid");
                        city = data.optString("hiscidc");
                        cityId = data.optString("hiscid");
                        PreferenceUtils.putString(provinceKey, province);
                        PreferenceUtils.putString(provinceIdKey, provinceId);
                        PreferenceUtils.putString(cityKey, city);
                        PreferenceUtils.putString(cityIdKey, cityId);
                        PreferenceUtils.putLong(lastGetTimeKey, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the try, including the early returns for an empty or
                    // undecryptable reply.
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String result) {
                requesting = false;
            }
        });
    }

    public String getProvince() {
        return valueOrNull(province);
    }

    public String getProvinceId() {
        return valueOrNull(provinceId);
    }

    public String getCity() {
        return valueOrNull(city);
    }

    public String getCityId() {
        return valueOrNull(cityId);
    }

    /**
     * Returns the literal four-character text "null" for null or empty input and the value itself
     * otherwise. For example, an empty cityId yields "null" and "abc" yields "abc".
     */
    public String valueOrNull(String value) {
        return TextUtils.isEmpty(value) ? "null" : value;
    }
}
