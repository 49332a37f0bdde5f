package com.fenvenex.shadow.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The freshest location the system already knows; nothing is requested here.
 */
public class LocationProvider {

    /**
     * Null without a known fix or without location permission.
     */
    public static LocationInfo getLastLocation(Context context) {
        Location location = lastKnown(context);
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = (float) location.getLatitude();
        info.longitude = (float) location.getLongitude();
        return info;
    }

    /**
     * Time of that fix in milliseconds, 0 when there is none.
     */
    public static long getLocationTime(Context context) {
        Location location = lastKnown(context);
        return location == null ? 0 : location.getTime();
    }

    private static Location lastKnown(Context context) {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (Exception e) {
        }
        return best;
    }
}
