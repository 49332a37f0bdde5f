package com.amap.api.location;

/** Stand-in for the AMap location SDK (not available here): the fix callback. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
