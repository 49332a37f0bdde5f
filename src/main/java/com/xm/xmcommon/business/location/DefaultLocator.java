package com.xm.xmcommon.business.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 系统定位: one fix from Android's own location service. The newest last-known fix of the enabled
 * providers is taken; without one, a single update is asked of the network (else the GPS) provider
 * and given up after TIMEOUT. The fix carries lat/lng only: the address comes from the geo server.
 */
public class DefaultLocator {

    /**
     * Type 1 marks a fix of Android's location service (AMap fixes are type 2).
     */
    static final int LOCATION_TYPE = 1;

    private static final long TIMEOUT = 15000L;

    public static void requestLocation(Context context, final LocationCallback callback) {
        try {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
            if (best != null) {
                deliver(best, callback);
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    handler.removeCallbacksAndMessages(null);
                    deliver(location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.removeUpdates(listener);
                    callback.onLocationFailed(false);
                }
            }, TIMEOUT);
        } catch (Exception e) {
            // no permission after all, or no such provider
            e.printStackTrace();
            callback.onLocationFailed(false);
        }
    }

    private static void deliver(Location fix, LocationCallback callback) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(String.valueOf(fix.getLatitude()));
        info.setLongitude(String.valueOf(fix.getLongitude()));
        info.setLocationType(LOCATION_TYPE);
        callback.onLocationSuccess(info);
    }
}
