package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (not available here): takes its fix from Android's own
 * location service (the last known fix of the providers the mode allows) and hands it to the
 * listener on the main looper, once or every two seconds until stopped.
 */
public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(this::locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started || listener == null) return;
        listener.onLocationChanged(new AMapLocation(lastFix()));
        if (started && !option.isOnceLocation()) {
            handler.postDelayed(this::locate, INTERVAL_MS);
        }
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) return fix;
            } catch (RuntimeException e) {
                // no permission, or no such provider
            }
        }
        return null;
    }
}
