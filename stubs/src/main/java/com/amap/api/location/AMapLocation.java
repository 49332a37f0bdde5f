package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the AMap location SDK (not available here): a fix with its address. Without AMap's
 * servers there is no reverse geocoding; the address is what the fix's extras carry (keys
 * country, province, city, district), as a test's location provider may give them.
 */
public class AMapLocation extends Location {

    /** No fix could be had (no permission, or no provider has one). */
    public static final int ERROR_NO_FIX = 1;

    private final int errorCode;
    private String country;
    private String province;
    private String city;
    private String district;

    AMapLocation(Location fix) {
        super(fix == null ? "amap" : fix.getProvider());
        errorCode = fix == null ? ERROR_NO_FIX : 0;
        if (fix == null) return;
        set(fix);
        Bundle extras = fix.getExtras();
        if (extras != null) {
            country = extras.getString("country");
            province = extras.getString("province");
            city = extras.getString("city");
            district = extras.getString("district");
        }
    }

    public int getErrorCode() {
        return errorCode;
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

    public String getDistrict() {
        return district;
    }
}
