/*
 * Keeps one process-wide record of the device's last known province, city, district and
 * coordinates, seeded from preferences when the singleton is built. startLocation asks the AMap
 * client for a single fix. onLocationChanged stores a fix that names a province; otherwise it
 * falls back to fetchServerLocation, which asks the server for a coarser position only once the
 * cached server answer has outlived its cache period. Each accepted result is normalized, copied
 * into the fields and written back to preferences, so the next process starts with it. The client
 * is torn down after each callback, so every new fix needs another startLocation call.
 */
package com.pelraria.business.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelraria.business.R;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.utils.ResourceUtil;
import com.pelraria.business.location.bean.ServerLocationInfo;
import com.pelraria.lib.common.utils.GsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationHelper implements AMapLocationListener {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption clientOption = null;
    private String province;
    private String city;
    private String district;
    private String longitude;
    private String latitude;
    private String locationTime;
    private static LocationHelper instance;


    /**
     * Restores the last saved values, each defaulting to an empty string when nothing was stored.
     * Coordinates and time are saved only from an AMap fix, so they stay empty if only the server
     * lookup has ever succeeded.
     */
    private LocationHelper() {
        province = PreferenceUtils.getString("AMap_last_location_province", "");
        city = PreferenceUtils.getString("AMap_last_location_city", "");
        district = PreferenceUtils.getString("AMap_last_location_district", "");
        latitude = PreferenceUtils.getString("AMap_last_location_lat", "");
        longitude = PreferenceUtils.getString("AMap_last_location_lng", "");
        locationTime = PreferenceUtils.getString("AMap_last_location_time", "");
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a one-shot fix; its result, or the server lookup when it has no province, arrives
     * through onLocationChanged.
     */
    public void startLocation(Context context) {
        try {
            // Releases any client from an earlier call first, so at most one client holds this
            // listener at a time.
            destroyLocation();
            clientOption = new AMapLocationClientOption();
            // One-shot mode: the client reports once, and onLocationChanged then destroys it.
            clientOption.setOnceLocation(true);
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure to build or start the client, including an Error thrown by the SDK,
            // falls back to the server lookup.
            fetchServerLocation();
        }
    }

    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Runs asynchronously, so the fields change only later, inside onSuccess. They change only
     * when the response decrypts, parses with status 1 and carries a position.
     */
    private void fetchServerLocation() {
        boolean expired = isServerLocationExpired();
        if (expired) {//过期才需要请求服务器重新获取
            HttpClient.post(UrlConfig.POS_URL, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        // The body arrives encrypted, and an empty result after decryption is
                        // ignored just like an empty body.
                        s = AppSettings.decrypt(s, "encrypt_type_java");
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        ServerLocationInfo locationInfo = GsonUtil.fromJson(s, ServerLocationInfo.class);
                        if (locationInfo.getStatus() == 1) {
                            ServerLocationInfo.Position pos = locationInfo.getPosition();
                            if (pos != null) {
                                province = normalizeProvince(pos.getProvince());
                                city = normalizeCity(pos.getCity());
                                // The district slot takes the position's country value. Longitude,
                                // latitude and time keep their previous values on this path.
                                district = pos.getCountry();
                                // This stamp plus the response's cache value form the expiry that
                                // isServerLocationExpired checks. That is why the whole response
                                // is stored, not just the position.
                                locationInfo.setStartTime(System.currentTimeMillis());
                                PreferenceUtils.putString("AMap_key_server_location", new Gson().toJson(locationInfo));
                                PreferenceUtils.putString("AMap_last_location_city", city);
                                PreferenceUtils.putString("AMap_last_location_province", province);
                                PreferenceUtils.putString("AMap_last_location_district", district);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s) {

                }
            });
        }
    }

    /**
     * Called once per startLocation. A fix is used only if it names a province; otherwise the
     * server lookup runs instead, even when the fix carries coordinates.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        //可在其中解析amapLocation获取相应内容。
        if (location != null && !TextUtils.isEmpty(location.getProvince())) {
            province = normalizeProvince(location.getProvince());
            city = normalizeCity(location.getCity());
            district = location.getDistrict();
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            // The device clock at receipt, in milliseconds, kept as a string.
            locationTime = String.valueOf(System.currentTimeMillis());
            PreferenceUtils.putString("AMap_last_location_city", city);
            PreferenceUtils.putString("AMap_last_location_province", province);
            PreferenceUtils.putString("AMap_last_location_district", district);
            PreferenceUtils.putString("AMap_last_location_lat",latitude);
            PreferenceUtils.putString("AMap_last_location_lng",longitude);
            PreferenceUtils.putString("AMap_last_location_time",locationTime);
            // Marks the saved values as coming from AMap. The else branch sets it to false at
            // once, even though the server answer arrives later.
            PreferenceUtils.putBoolean("key_is_amap_location",true);
        } else {
            fetchServerLocation();
            PreferenceUtils.putBoolean("key_is_amap_location",false);
        }
        // The client is torn down on both paths, so a later fix needs another startLocation.
        destroyLocation();
    }



    /**
     * Reports expired when nothing is cached, when the stored JSON fails to parse, or when its age
     * in milliseconds exceeds its cache value. Example: saved at 1,000,000, now 1,400,000, cache
     * 300,000 gives an age of 400,000, so a new request goes out.
     */
    private boolean isServerLocationExpired() {
        String json = PreferenceUtils.getString("AMap_key_server_location", "");
        if (TextUtils.isEmpty(json)) {
            return true;
        }

        try {
            Gson gson = new Gson();
            ServerLocationInfo locationInfo = gson.fromJson(json, ServerLocationInfo.class);
            long distance = System.currentTimeMillis() - locationInfo.getStartTime();
            if (distance > locationInfo.getCache()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Returns null for an empty name. Names starting with either string resource keep their first
     * three characters. Any other name longer than two characters is cut to two, so 广东省 becomes
     * 广东, while a two-character name is unchanged.
     */
    private String normalizeProvince(String province) {

        if (TextUtils.isEmpty(province)) {
            return null;
        }

        if (province.startsWith(ResourceUtil.getStringRes(R.string.neimenggu)) ||
                province.startsWith(ResourceUtil.getStringRes(R.string.heilongjiang))) {
            province = province.substring(0, 3);
        } else {
            if (province.length() > 2) {
                province = province.substring(0, 2);
            }
        }

        return province;
    }

    /**
     * Returns an empty string for empty input, then deletes the earliest suffix match, which need
     * not sit at the end; for example, 杭州市 becomes 杭州. At each position the alternatives are tried
     * in the listed order, so 自治州 is removed whole rather than leaving 州 behind from 自治.
     */
    private String normalizeCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        Pattern city_suffix_pattern = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");

        Matcher matcher = city_suffix_pattern.matcher(city);

        if (matcher.find()) {
            city = matcher.replaceFirst("");
        }

        return city;
    }

    /**
     * These getters return the cached strings, which stay empty until some run has saved an AMap
     * fix.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationTime() {
        return locationTime;
    }
}
