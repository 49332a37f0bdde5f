/*
 * Mutable holder for one location result, carrying coordinates as strings plus country, province,
 * city and district names. LocationManager2 fills it from an AMap fix and sets locationType to 2.
 * LocationCache builds empty instances on failure, where locationType stays 0, and checks for 2 to
 * decide whether a missing province should keep the cached address.
 */
package com.xm.xmcommon.business.location;

public class LocationInfo {

    private int locationType;

    private String longitude;
    private String latitude;

    private String country; // 中国
    private String province; // 广东省
    private String city; // 市级
    private String district;

    public LocationInfo() {
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
