/*
 * Process-wide singleton that keeps the device's last coordinates and its country, province, city
 * and district, storing each group as JSON in ConfigStore and reloading both when first created.
 * requestLocation asks LocationManager2 for a fix, stores the coordinates, then posts them with
 * the locator's address fields to the city-info endpoint. A reply with code 200 overwrites the
 * address with the server's values; any other outcome falls back to the locator's own address
 * fields. Province and city names are shortened by normalizeProvince and stripAdminSuffix before
 * storing, and the address fields are written from HttpClient callbacks, which run on the main
 * thread.
 */
package com.xm.xmcommon.business.location;

import android.content.Context;
import android.text.TextUtils;

import com.velraria.info.SystemInfo;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.http.ResponseCallback;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.config.UrlProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 负责缓存地址信息
 */
public class LocationCache {

    /**
     * Created lazily by getInstance; the constructor reads ConfigStore, so the first call performs
     * storage reads.
     */
    private static LocationCache instance;

    /**
     * After applyLocationResult these hold normalized names; after restoreAddress they hold what
     * was last saved, with absent keys read back as empty strings.
     */
    private String country; // 中国
    private String province; // 广东省
    private String city; // 市级
    private String district;

    /**
     * Coordinates are kept as the strings LocationInfo carries, not as parsed numbers.
     */
    private String longitude;
    private String latitude;

    private LocationCache() {
        //恢复上次的地址
        restoreAddress();
        restoreLatLng();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    public void requestLocation(Context context) {
        // Both callback branches end in applyLocationResult, so every attempt that reaches this
        // callback produces a server request.
        LocationManager2.getInstance().requestLocation(context, new LocationCallback() {
            @Override
            public void onLocationSuccess(LocationInfo info) {
                if (info != null) {
                    // Coordinates are saved before the server call, so they are kept even if that
                    // call fails.
                    persistLatLng(info);
                    // 服务器端修正
                    applyLocationResult(info);
                }
            }

            @Override
            public void onLocationFailed(boolean isNoPermission) {
                // A fresh LocationInfo has null coordinates, null address fields and locationType
                // 0, so in the no-permission branch persistLatLng stores nulls and clears the
                // cached coordinates.
                LocationInfo info = new LocationInfo();
                if (isNoPermission) {
                    // 无定位权限时清空缓存的经纬度
                    persistLatLng(info);

                    SystemInfo.flushSensor();
                } else {
                    // 定位失败时使用缓存的经纬度
                    info.setLatitude(latitude);
                    info.setLongitude(longitude);
                }

                // 上报给服务器矫正
                applyLocationResult(info);
            }
        });
    }

    /**
     * Sends the common parameters plus location data as an encrypted POST and decrypts the reply;
     * location keys are put after buildCommonParams, so they win on any key clash.
     */
    private void applyLocationResult(final LocationInfo info) {
        Map<String, String> params = new HashMap<>();
        params.putAll(CommonParams.buildCommonParams());
        params.put("lat", info.getLatitude());
        params.put("lng", info.getLongitude());
        params.put("stattions", CommonParams.getBaseStation());
        params.put("gaodg", info.getCountry());
        params.put("gaodp", info.getProvince());
        params.put("gaodc", info.getCity());
        params.put("gaodd", info.getDistrict());

        HttpRequest request = new HttpRequest.Builder()
                .url(UrlProvider.getCityInfoUrl())
                .params(params)
                .post()
                .encryptParams()
                .decryptResponse()
                .build();
        HttpClient.request(request,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        try {
                            if (!TextUtils.isEmpty(responseData)) {
                                // Expected reply: a code field and a data object whose pg, pp, pc
                                // and pd strings become country, province, city and district.
                                JSONObject object = new JSONObject(responseData);
                                int code = object.optInt("code");
                                if (code == 200) {
                                    // If data is absent, optJSONObject returns null and the next
                                    // line throws; the catch below then sends control to
                                    // fallbackToCached.
                                    JSONObject data = object.optJSONObject("data");

                                    country = data.optString("pg");
                                    province = normalizeProvince(data.optString("pp"));
                                    // 去除城市名中的行政区划后缀
                                    city = stripAdminSuffix(data.optString("pc"));
                                    district = data.optString("pd");

                                    // Returning here skips the fallback; this is the only path
                                    // that keeps the server's address.
                                    persistAddress();
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached on an empty body, a code other than 200, or a parse error.
                        fallbackToCached();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        fallbackToCached();
                    }

                    private void fallbackToCached() {
                        // 高德定位结果没有省份信息时不处理，保留已缓存的地址
                        if (info.getLocationType() == 2 && TextUtils.isEmpty(info.getProvince())) {
                            return;
                        }

                        // 使用定位结果中的地址信息
                        country = info.getCountry();
                        province = normalizeProvince(info.getProvince());
                        city = stripAdminSuffix(info.getCity());
                        district = info.getDistrict();

                        persistAddress();
                    }
                });
    }

    /**
     * org.json removes a key when its value is null, so null fields are simply absent from the
     * saved JSON and come back as empty strings from restoreAddress.
     */
    private void persistAddress() {
        try {
            JSONObject cacheObj = new JSONObject();
            cacheObj.put("country", country);
            cacheObj.put("province", province);
            cacheObj.put("city", city);
            cacheObj.put("district", district);
            cacheObj.put("sync_time", System.currentTimeMillis());

            ConfigStore.getStore().saveStringSync(
                    "key_current_cache_location_info",
                    cacheObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the fields null when nothing was stored; a malformed stored value is logged and also
     * leaves them unchanged.
     */
    private void restoreAddress() {
        try {
            String cacheJson = ConfigStore.getStore().getString(
                    "key_current_cache_location_info", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject cacheObj = new JSONObject(cacheJson);
                country = cacheObj.optString("country");
                province = cacheObj.optString("province");
                city = cacheObj.optString("city");
                district = cacheObj.optString("district");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory is updated before storage, so the in-memory values stay set even if writing fails.
     */
    private void persistLatLng(LocationInfo info) {
        try {
            // 保存经纬度到内存
            latitude = info.getLatitude();
            longitude = info.getLongitude();

            JSONObject cacheObj = new JSONObject();
            cacheObj.put("latitude", latitude);
            cacheObj.put("longitude", longitude);
            cacheObj.put("lat_lng_sync_time", System.currentTimeMillis());

            ConfigStore.getStore().saveStringSync(
                    "key_location_lat_lng_info",
                    cacheObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString turns a missing coordinate, including one dropped because it was null, into an
     * empty string rather than null.
     */
    private void restoreLatLng() {
        try {
            String cacheJson = ConfigStore.getStore().getString(
                    "key_location_lat_lng_info", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject cacheObj = new JSONObject(cacheJson);
                latitude = cacheObj.optString("latitude");
                longitude = cacheObj.optString("longitude");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Examples: 广东省 becomes 广东, 内蒙古自治区 becomes 内蒙古, 黑龙江省 becomes 黑龙江, and a two-character name
     * such as 北京 is unchanged; empty or null input yields null.
     */
    private String normalizeProvince(String provinceRaw) {
        if (TextUtils.isEmpty(provinceRaw)) {
            return null;
        }

        if (provinceRaw.startsWith("内蒙古") ||
                provinceRaw.startsWith("黑龙江")) {
            provinceRaw = provinceRaw.substring(0, 3);
        } else if (provinceRaw.length() > 2) {
            provinceRaw = provinceRaw.substring(0, 2);
        }

        return provinceRaw;
    }

    /**
     * Removes only the first match found anywhere in the string, not just at the end: 深圳市 becomes
     * 深圳, and 延边朝鲜族自治州 becomes 延边朝鲜族 because 自治州 is tried before 自治 at the same position. Empty or
     * null input yields null.
     */
    private String stripAdminSuffix(String cityRaw) {
        if (TextUtils.isEmpty(cityRaw)) {
            return null;
        }

        Pattern pattern = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
        Matcher matcher = pattern.matcher(cityRaw);
        if (matcher.find()) {
            return matcher.replaceFirst("");
        }
        return cityRaw;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return getProvince();
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return getCity();
    }

    public String getDistrict() {
        return district;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
