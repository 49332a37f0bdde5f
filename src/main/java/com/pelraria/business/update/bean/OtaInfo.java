package com.pelraria.business.update.bean;

/**
 * A release offered by the update server. update_type: "1" normal, "2" forced, "3" silent;
 * md5 is the hex md5 of the APK at downloadUrl.
 */
public class OtaInfo {

    private String downloadUrl;
    private String versionName;
    private String update_type;
    private String description;
    private String title;
    private String imgUrl;
    private String md5;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMd5() {
        return md5;
    }
}
