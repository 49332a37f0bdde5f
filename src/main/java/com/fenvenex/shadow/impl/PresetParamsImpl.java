/*
 * Answers the network config's queries about the device, app, screen, battery, network and
 * location for outgoing requests. Most values are read fresh on each call from Android Build
 * constants, resources, the package manager or utility helpers. Location and source fields come
 * from the LocationHelper and SourceHelper singletons, and most text results are passed through
 * the host environment's nullToText. The exception is the request id, which is built once per
 * process from time, OAID and IMEI, then kept in a static field. A local MD5 helper builds that
 * id.
 */
package com.fenvenex.shadow.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.location.LocationHelper;
import com.fenvenex.shadow.location.SourceHelper;
import com.fenvenex.shadow.util.CellInfoUtil;
import com.fenvenex.shadow.util.DisplayUtils;
import com.fenvenex.shadow.util.LocationInfo;
import com.fenvenex.shadow.util.LocationProvider;
import com.fenvenex.shadow.util.SettingUtil;

import java.security.MessageDigest;
import java.util.TimeZone;

/**
 * Supplies device and location values for requests. Most string values pass through the host's
 * nullToText first.
 */
public class PresetParamsImpl implements NetworkConfig {
    /**
     * The application context is kept instead of the one passed in, so this object does not hold
     * on to an Activity.
     */
    private Context context;

    public PresetParamsImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getImei() {
        // nullToText is looked up on each call, so the host environment must already exist when
        // this runs.
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getImei(context));
    }

    @Override
    public String getAndroidId() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getAndroidId(context));
    }

    @Override
    public String getOaid() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getOaid(context));
    }

    @Override
    public String getMac() {
        return DelegatingHostEnvironment.getInstance().nullToText(SettingUtil.getMac(context));
    }

    @Override
    public String getWifiMac() {
        return DelegatingHostEnvironment.getInstance().nullToText(SettingUtil.getWifiMac(context));
    }

    @Override
    public String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceIdSuffix() {
        // Every "." is turned into "0", including any dots inside the MAC text. For example, MAC
        // "ab:cd" gives ".ab:cd" and then "0ab:cd". A null MAC becomes ".null" and then "0null",
        // because this result skips nullToText.
        return ("." + SettingUtil.getMac(context)).replace(".", "0");
    }

    @Override
    public String getVendor() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOs() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getCpuAbi() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getCpuAbi(context));
    }

    @Override
    public int getMcc() {
        return CellInfoUtil.getMcc(context);
    }

    @Override
    public int getMnc() {
        return CellInfoUtil.getMnc(context);
    }

    /**
     * Built from screen width and height joined by "*".
     */
    @Override
    public String getResolution() {
        return DisplayUtils.getScreenWidth(context) + "*" + DisplayUtils.getScreenHeight(context);
    }

    @Override
    public int getScreenWidth() {
        return DisplayUtils.getScreenWidth(context);
    }

    @Override
    public int getScreenHeight() {
        return DisplayUtils.getScreenHeight(context);
    }

    @Override
    public float getLatitude() {
        // With no stored location, both latitude and longitude fall back to 0 rather than failing.
        LocationInfo locationInfo = LocationProvider.getLastLocation(context);
        if (locationInfo == null) {
            return 0;
        }
        return locationInfo.latitude;
    }

    @Override
    public float getLongitude() {
        LocationInfo locationInfo = LocationProvider.getLastLocation(context);
        if (locationInfo == null) {
            return 0;
        }
        return locationInfo.longitude;
    }

    @Override
    public long getCoordTime() {
        return LocationProvider.getLocationTime(context);
    }

    @Override
    public String getCarrierName() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getCarrierName(context));
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public int getPlatformType() {
        // The platform type and protocol version are fixed constants, not read from the device.
        return 0;
    }

    @Override
    public String getProtocolVersion() {
        return "1";
    }

    @Override
    public String getWifiSsid() {
        return DelegatingHostEnvironment.getInstance().nullToText(DisplayUtils.getWifiSsid(context));
    }

    @Override
    public float getSignalStrength() {
        return CellInfoUtil.getSignalStrength(context);
    }

    @Override
    public int getBatteryPercent() {
        return CellInfoUtil.getBatteryPercent(context);
    }

    @Override
    public String getSimOperator() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getSimOperator(context));
    }

    @Override
    public boolean isCharging() {
        return CellInfoUtil.isCharging(context);
    }

    @Override
    public String getPackageName() {
        // The package name is read from the host environment's context, not from this object's own
        // context field.
        return DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getContext().getPackageName());
    }

    @Override
    public String getTimeZoneName() {
        // Uses the short standard-time name of the default zone, so the daylight-saving name is
        // never returned.
        return DelegatingHostEnvironment.getInstance().nullToText(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @Override
    public String getCountry() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getCountry());
    }

    @Override
    public String getProvince() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getProvince());
    }

    @Override
    public String getCity() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getCity());
    }

    @Override
    public String getPosition() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getPosition());
    }

    @Override
    public String getSrcPlat() {
        return DelegatingHostEnvironment.getInstance().nullToText(SourceHelper.getInstance().getSourcePlat());
    }

    @Override
    public String getSrcQid() {
        return DelegatingHostEnvironment.getInstance().nullToText(SourceHelper.getInstance().getSourceQid());
    }

    @Override
    public String getCityName() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getCityName());
    }

    @Override
    public String getClientStation() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getClientStation());
    }

    @Override
    public String getCountryName() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getCountryName());
    }

    @Override
    public String getPositionName() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getPositionName());
    }

    @Override
    public String getProvinceName() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getProvinceName());
    }

    @Override
    public String getHisPidc() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getHistoryPidc());
    }

    @Override
    public String getHisPid() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getHistoryPid());
    }

    @Override
    public String getHisCidc() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getHistoryCidc());
    }

    @Override
    public String getHisCid() {
        return DelegatingHostEnvironment.getInstance().nullToText(LocationHelper.getInstance().getHistoryCid());
    }

    @Override
    public String getDeviceId() {
        // The device id is the same text as getAndroidId, including its nullToText handling.
        return getAndroidId();
    }

    /**
     * The system's HTTP agent text, e.g. "Dalvik/2.1.0 (Linux; U; Android 14; Pixel Build/...)".
     */
    @Override
    public String getUserAgent() {
        return DelegatingHostEnvironment.getInstance().nullToText(System.getProperty("http.agent"));
    }

    @Override
    public String getNetwork() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getNetworkName(context));
    }

    @Override
    public int getOperatorType() {
        return CellInfoUtil.getOperatorType(context);
    }

    @Override
    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // If the package lookup failed, null goes to nullToText, so the version, version code and
        // install time all get the same empty-value handling.
        return DelegatingHostEnvironment.getInstance().nullToText(info == null ? null : info.versionName);
    }

    @Override
    public String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return DelegatingHostEnvironment.getInstance().nullToText(info == null ? null : String.valueOf(info.versionCode));
    }

    /**
     * First install time in milliseconds, as text.
     */
    @Override
    public String getInstallTime() {
        PackageInfo info = getPackageInfo();
        return DelegatingHostEnvironment.getInstance().nullToText(info == null ? null : String.valueOf(info.firstInstallTime));
    }

    @Override
    public String getImsi() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getImsi(context));
    }

    @Override
    public String getBaseStation() {
        return DelegatingHostEnvironment.getInstance().nullToText(CellInfoUtil.getCellInfoJson(context));
    }

    @Override
    public int getDip() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 1 in landscape, 0 otherwise.
     */
    @Override
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /**
     * 2 for a tablet-sized screen (large or bigger), 1 for a phone.
     */
    @Override
    public int getDeviceType() {
        // The mask keeps only the size bits. Large and xlarge are at or above
        // SCREENLAYOUT_SIZE_LARGE and give 2, while small, normal and undefined (0) give 1.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * Returns null on any failure, such as a missing package, and callers must handle that.
     */
    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static, so all instances share one id for the process lifetime. The empty initial value
     * marks it as not yet built.
     */
    private static String requestId = "";

    @Override
    public String getRequestId() {
        if (TextUtils.isEmpty(requestId)) {
            // Hashes current millis, OAID and IMEI joined as text, then keeps 16 hex chars. If
            // hashing fails, md5Short returns null, and TextUtils.isEmpty treats null as empty, so
            // the next call tries again.
            requestId = md5Short(System.currentTimeMillis() + getOaid() + getImei());
        }

        return requestId;
    }

    /**
     * Keeps the middle 16 of the 32 hex characters, the characters at positions 8 to 23. The
     * result is null if hashing failed.
     */
    public static String md5Short(String s) {
        String ret = null;
        try {
            ret = md5Hex(s);
            if (ret != null) {
                ret = ret.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike StringUtils.md5Hex, blank or "null" text is hashed here too. A null argument throws
     * inside the try and yields null. Bytes come from the platform default charset.
     */
    public static String md5Hex(String s) {
        String ret = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes) {
                // Masking turns a signed byte into 0..255. For example, -1 becomes 255, which
                // gives "ff".
                int x = b & 0xff;
                // Values below 16 get a leading zero, so 0x0a gives "0a" and each byte is exactly
                // two hex characters.
                if (x < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(x));
            }
            ret = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getIsFlag() {
        // Returns "1" as soon as a file named su exists in any of the three directories, and "0"
        // if none has one.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }
}
