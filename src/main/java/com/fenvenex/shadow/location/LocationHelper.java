package com.fenvenex.shadow.location;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mooc.network.b.f;
import com.mooc.network.b.h;
import com.mooc.network.core.n;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.device.cell.CellInfo;
import com.fenvenex.shadow.util.CellInfoUtil;
import com.fenvenex.shadow.util.CommonParams;
import com.fenvenex.shadow.util.LocationInfo;
import com.fenvenex.shadow.util.LocationProvider;
import com.fenvenex.shadow.util.SpUtil;
import com.fenvenex.shadow.util.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    private final long refreshIntervalMs = 1 * 60 * 60 * 1000L; // 刷新时间一小时
    private String country;
    private String province;
    private String city;
    private String position;

    private String countryName;
    private String provinceName;
    private String cityName;
    private String positionName;

    private boolean requesting;

    private String historyPidc;
    private String historyPid;
    private String historyCid;
    private String historyCidc;

    private boolean requestingHistory;

    private String clientStation;
    private long lastPauseTime;

    private LocationHelper() {
        country = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country", null);
        province = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province", null);
        city = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city", null);
        position = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position", null);

        countryName = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country_name", null);
        provinceName = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province_name", null);
        cityName = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city_name", null);
        positionName = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position_name", null);

        historyPidc = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hispidc", null);
        historyPid = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hispid", null);
        historyCid = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hiscid", null);
        historyCidc = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hiscidc", null);

        clientStation = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_client_station", null);
    }

    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onResumed(Activity activity) {
            fetchCellLocation();

            fetchHistoryLocation();

            StationReporter.report();

            if(System.currentTimeMillis() - lastPauseTime > 30 * 60 * 1000) {
                CellInfoUtil.getCellInfoJson(activity.getApplicationContext());
            }
        }

        @Override
        public void onPaused(Activity activity) {
            lastPauseTime = System.currentTimeMillis();
        }
    };

    private static class InstanceHolder {
        private static LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void start() {
        if(com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker.isForeground()) {
            fetchCellLocation();

            fetchHistoryLocation();

            StationReporter.report();
        }

        com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker.addActivityListener(activityCallback);
    }

    private void fetchLocation() {
        if(requesting) {
            return;
        }
        String url = UrlConfig.getInstance().getCountryUrl();
        if(!DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
            return;
        }
        requesting = true;

        h request = new h(1, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String res = response.result;
                    CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                    if(handler != null) {
                        res = handler.decryptValue(res);
                    }

                    JSONObject object = new JSONObject(res);
                    if("1".equals(object.optString("code"))) {
                        JSONObject data = object.optJSONObject("data");
                        if(data != null) {
                            if(data.has("country")) {
                                country = data.optString("country");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country", country);
                            }
                            if(data.has("province")) {
                                province = data.optString("province");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province", province);
                            }
                            if(data.has("city")) {
                                city = data.optString("city");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city", city);
                            }
                            if(data.has("position")) {
                                position = data.optString("position");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position", position);
                            }

                            if(data.has("countryName")) {
                                countryName = data.optString("countryName");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country_name", countryName);
                            }
                            if(data.has("provinceName")) {
                                provinceName = data.optString("provinceName");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province_name", provinceName);
                            }
                            if(data.has("cityName")) {
                                cityName = data.optString("cityName");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city_name", cityName);
                            }
                            if(data.has("positionName")) {
                                positionName = data.optString("positionName");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position_name", positionName);
                            }

                            SpUtil.writeLong(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_time", System.currentTimeMillis());
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                requesting = false;
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                if(DelegatingHostEnvironment.getInstance().isMainProcess()){
                    Log.d("XMLocationHelper", "old-onErrorResponse() err" + response.error.getMessage());
                }

                requesting = false;
            }
        }) {
            @Override
            protected Map<String, String> b() {
                Map<String, String> params = CommonParams.getParams();

                // 位置信息
                LocationInfo location = LocationProvider.getLastLocation(DelegatingHostEnvironment.getInstance().getContext());
                float latitude = location == null ? 0 : location.latitude;
                float longitude = location == null ? 0 : location.longitude;
                String lat = StringUtils.floatToText(latitude);
                String lng = StringUtils.floatToText(longitude);
                params.put("lat", lat);
                params.put("lng", lng);

                CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                if(handler != null) {
                    params = handler.encryptParams(params);
                }
                return params;
            }
        };

        n.a(DelegatingHostEnvironment.getInstance().getContext(), null).a(request);
    }

    private void fetchCellLocation() {
        if(requesting) {
            return;
        }

        long lastTime = SpUtil.readLong(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_time", 0);
        if(System.currentTimeMillis() - lastTime < refreshIntervalMs) {
            return;
        }

        String url = UrlConfig.getInstance().getStationUrl();
        if(!DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
            return;
        }
        requesting = true;

        Map<String, String> params = CommonParams.getParams();

        // 位置信息
        LocationInfo location = LocationProvider.getLastLocation(DelegatingHostEnvironment.getInstance().getContext());
        float latitude = location == null ? 0 : location.latitude;
        float longitude = location == null ? 0 : location.longitude;
        String lat = StringUtils.floatToText(latitude);
        String lng = StringUtils.floatToText(longitude);
        params.put("lat", lat);
        params.put("lng", lng);

        // 基站信息
        CellInfo info = readCellInfo();
        params.put("cid", info != null ? info.cid : "null");
        params.put("lac", info != null ? info.lac : "null");
        params.put("mcc", info != null ? info.mcc : "null");
        params.put("mnc", info != null ? info.mnc : "null");

        CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
        if(handler != null) {
            params = handler.encryptParams(params);
        }

        f request = new f(1, url, params, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String res = response.result;
                    CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                    if(handler != null) {
                        res = handler.decryptValue(res);
                    }

                    JSONObject object = new JSONObject(res);
                    if("200".equals(object.optString("code"))) {
                        JSONObject data = object.optJSONObject("data");
                        if(data != null) {
                            clientStation = data.toString();
                            SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_client_station", clientStation);

                            if(data.has("pgc")) {
                                country = data.optString("pgc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country", country);
                            }
                            if(data.has("ppc")) {
                                province = data.optString("ppc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province", province);
                            }
                            if(data.has("pcc")) {
                                city = data.optString("pcc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city", city);
                            }
                            if(data.has("pdc")) {
                                position = data.optString("pdc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position", position);
                            }

                            if(data.has("pg")) {
                                countryName = data.optString("pg");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_country_name", countryName);
                            }
                            if(data.has("pp")) {
                                provinceName = data.optString("pp");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_province_name", provinceName);
                            }
                            if(data.has("pc")) {
                                cityName = data.optString("pc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_city_name", cityName);
                            }
                            if(data.has("pd")) {
                                positionName = data.optString("pd");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_position_name", positionName);
                            }

                            SpUtil.writeLong(DelegatingHostEnvironment.getInstance().getContext(), "xm_location_time", System.currentTimeMillis());
                        }
                    } else {
                        // 接口失败切回老版本
                        requesting = false;

                        fetchLocation();
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    // 接口失败切回老版本
                    requesting = false;

                    fetchLocation();
                }

                requesting = false;
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                if(DelegatingHostEnvironment.getInstance().isMainProcess()){
                    Log.d("XMLocationHelper", "new onErrorResponse() err" + response.error.getMessage());
                }

                requesting = false;

                // 接口失败切回老版本
                fetchLocation();
            }
        });

        n.a(DelegatingHostEnvironment.getInstance().getContext(), null).a(request);
    }

    private CellInfo readCellInfo() {
        CellInfo info = new CellInfo();
        String cellJson = CellInfoUtil.getCellInfoJson(DelegatingHostEnvironment.getInstance().getContext());
        if(DelegatingHostEnvironment.getInstance().isMainProcess()){
            Log.d("XMLocationHelper","basestation:" + cellJson);
        }
        if (!TextUtils.isEmpty(cellJson)) {
            try {
                JSONArray array = new JSONArray(cellJson);
                if (array.length() >= 1) {
                    JSONObject object = array.getJSONObject(0);
                    info.cid = object.optString("cid");
                    info.lac = object.optString("lac");
                    info.mcc = object.optString("mcc");
                    info.mnc = object.optString("mnc");
                }
            } catch (JSONException e) {}
        }
        return info;
    }

    private void fetchHistoryLocation() {
        if(requestingHistory) {
            return;
        }

        long lastTime = SpUtil.readLong(DelegatingHostEnvironment.getInstance().getContext(), "xm_history_location_time", 0);
        if(System.currentTimeMillis() - lastTime < refreshIntervalMs) {
            return;
        }

        String url = UrlConfig.getInstance().getHistoryUrl();
        if(!DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
            return;
        }
        requestingHistory = true;

        h request = new h(1, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String res = response.result;
                    CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                    if(handler != null) {
                        res = handler.decryptValue(res);
                    }

                    JSONObject object = new JSONObject(res);
                    if("1".equals(object.optString("code"))) {
                        JSONObject data = object.optJSONObject("data");
                        if(data != null) {
                            if(data.has("hispidc")) {
                                historyPidc = data.optString("hispidc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hispidc", historyPidc);
                            }
                            if(data.has("hispid")) {
                                historyPid = data.optString("hispid");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hispid", historyPid);
                            }
                            if(data.has("hiscid")) {
                                historyCid = data.optString("hiscid");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hiscid", historyCid);
                            }
                            if(data.has("hiscidc")) {
                                historyCidc = data.optString("hiscidc");
                                SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_hiscidc", historyCidc);
                            }

                            SpUtil.writeLong(DelegatingHostEnvironment.getInstance().getContext(), "xm_history_location_time", System.currentTimeMillis());
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                requestingHistory = false;
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                requestingHistory = false;
            }
        }) {
            @Override
            protected Map<String, String> b() {
                Map<String, String> params = CommonParams.getParams();

                CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                if(handler != null) {
                    params = handler.encryptParams(params);
                }
                return params;
            }
        };

        n.a(DelegatingHostEnvironment.getInstance().getContext(), null).a(request);
    }

    public String getCountry() {
        return country;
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

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getHistoryPidc() {
        return historyPidc;
    }

    public String getHistoryPid() {
        return historyPid;
    }

    public String getHistoryCid() {
        return historyCid;
    }

    public String getHistoryCidc() {
        return historyCidc;
    }

    public String getClientStation() {
        return clientStation;
    }
}
