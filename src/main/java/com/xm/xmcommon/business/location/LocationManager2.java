/*
 * Singleton that performs one-shot location requests and reports them through a LocationCallback.
 * Without permission it reports onLocationFailed(true); in the test environment it runs an AMap
 * high-accuracy one-shot fix, and otherwise it hands off to DefaultLocator. Each AMap attempt
 * creates its own client, and its listener stops and destroys that client on the first update
 * before reporting. A high-accuracy success with no province starts a second, battery-saving fix,
 * so the callback can receive onLocationSuccess twice; that second attempt reports only successes.
 */
package com.xm.xmcommon.business.location;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.util.PermissionChecker;

public class LocationManager2 {

    private static LocationManager2 instance;

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 请求一次定位。
     */
    public void requestLocation(Context context, LocationCallback callback) {
        // 有定位权限时才发起定位
        if (PermissionChecker.hasPermissions(AppContext.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The permission check uses the context from AppContext, while the passed context goes
            // to the locator.
            if (AppContext.isTestEnv()) {
                // 测试环境采用高德高精度一次性定位
                startHighAccuracyLocation(context, callback);
            } else {
                DefaultLocator.requestLocation(context, callback);
            }
        } else {
            // 定位权限未授予时通知调用方
            if (callback != null) {
                // true marks the failure as a permission problem, which LocationCache uses to
                // clear its cached coordinates.
                callback.onLocationFailed(true);
            }
        }
    }

    private void startHighAccuracyLocation(Context context, LocationCallback callback) {
        // Any Throwable during client setup is only printed, so the callback gets no notification
        // in that case.
        try {
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
            locationOption.setOnceLocation(true); //设置为只定位一次

            AMapLocationClient client = new AMapLocationClient(context);
            client.setLocationOption(locationOption);

            // The listener holds the client so it can stop and destroy it after the single update.
            BaseLocationListener listener = new HighAccuracyListener(
                    context, client, callback
            );
            client.setLocationListener(listener);
            client.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from HighAccuracyListener, when the first fix came back without a province.
     */
    private void startBatterySavingLocation(Context context, LocationCallback callback) {
        try {
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving); //设置定位模式为节能模式
            locationOption.setOnceLocation(true); //设置为只定位一次

            AMapLocationClient client = new AMapLocationClient(context);
            client.setLocationOption(locationOption);

            BaseLocationListener listener = new BatterySavingListener(
                    context, client, callback
            );
            client.setLocationListener(listener);
            client.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * false separates a failed fix from a missing permission.
     */
    private void notifyLocationFailure(LocationCallback callback) {
        if (callback != null) {
            callback.onLocationFailed(false);
        }
    }

    private void notifyLocationSuccess(AMapLocation aMapLocation, LocationCallback callback) {
        if (aMapLocation == null) {
            return;
        }

        if (callback != null) {
            LocationInfo info = new LocationInfo();
            info.setLatitude(String.valueOf(aMapLocation.getLatitude()));
            info.setLongitude(String.valueOf(aMapLocation.getLongitude()));
            info.setCountry(aMapLocation.getCountry());
            info.setProvince(aMapLocation.getProvince());
            info.setCity(aMapLocation.getCity());
            info.setDistrict(aMapLocation.getDistrict());
            // Type 2 marks an AMap result for LocationCache; coordinates go through
            // String.valueOf, so 22.5 becomes "22.5".
            info.setLocationType(2);
            callback.onLocationSuccess(info);
        }
    }

    /**
     * Being non-static, its subclasses call the outer notify methods directly; the base
     * onLocationChanged only releases the client.
     */
    private class BaseLocationListener implements AMapLocationListener {

        protected Context context;
        protected AMapLocationClient client;
        protected LocationCallback callback;

        BaseLocationListener(Context context, AMapLocationClient client,
                             LocationCallback callback) {
            this.context = context;
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Release runs before any result handling, so the client is stopped and destroyed even
            // when the subclass then reports failure.
            release();
        }

        private void release() {
            try {
                client.stopLocation();
                client.onDestroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class BatterySavingListener extends BaseLocationListener {

        BatterySavingListener(Context context, AMapLocationClient client,
                              LocationCallback callback) {
            super(context, client, callback);
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            super.onLocationChanged(aMapLocation);
            // Errors and null results end silently here: the battery-saving attempt never calls
            // onLocationFailed.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                return;
            }

            notifyLocationSuccess(aMapLocation, callback);
        }
    }

    private class HighAccuracyListener extends BaseLocationListener {

        HighAccuracyListener(Context context, AMapLocationClient client,
                             LocationCallback callback) {
            super(context, client, callback);
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            super.onLocationChanged(aMapLocation);
            // A null result or nonzero error code reports onLocationFailed(false) and skips the
            // battery-saving attempt.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                notifyLocationFailure(callback);
                return;
            }

            // Success is reported first even with an empty province; LocationCache still sends it
            // to the server and keeps its cached address only if that call falls back.
            notifyLocationSuccess(aMapLocation, callback);

            if (TextUtils.isEmpty(aMapLocation.getProvince())) {
                // 省份为空时，再以节能模式定位一次
                startBatterySavingLocation(context, callback);
            }
        }
    }
}
