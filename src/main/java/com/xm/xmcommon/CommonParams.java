package com.xm.xmcommon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.xm.xmcommon.business.cache.InstalledAppNames;
import com.xm.xmcommon.business.cache.SrcQidConfig;
import com.xm.xmcommon.business.fraud.FraudSdk;
import com.xm.xmcommon.business.identifier.IdentifierFetcher;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.util.PermissionChecker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共参数: the device and app values sent with every request of the SDK. A value that can't be
 * had (no permission, no context yet) is "".
 */
public class CommonParams {

    private static final String KEY_CLEAN_QID = "xm_clean_qid";
    private static final String KEY_ACCOUNT_ID = "xm_account_id";
    private static final String KEY_THIS_STAT = "xm_this_stat";
    private static final String KEY_LAST_STAT = "xm_last_stat";

    /** This process's start stamp, made on first use. */
    private static String thisStat;

    /**
     * A new, mutable map on each call; callers add their own keys.
     */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("apptypeid", getAppTypeId());
        params.put("appver", getAppVer());
        params.put("appverint", getAppVerInt());
        params.put("os", getOs());
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("imei", getImei());
        params.put("aaid", getAaid());
        params.put("deviceid", getDeviceId());
        params.put("smdeviceid", getSmDeviceId());
        params.put("srcqid", getSrcQid());
        params.put("cleanqid", getCleanQid());
        params.put("sharefrom", getShareInstallFrom());
        params.put("installtime", getInstallTime());
        return params;
    }

    /**
     * The qid the share-install data named, once it was uploaded; kept across starts.
     */
    public static String getCleanQid() {
        return ConfigStore.getStore().getString(KEY_CLEAN_QID, "");
    }

    public static void setCleanQid(String qid) {
        ConfigStore.getStore().saveStringSync(KEY_CLEAN_QID, qid);
    }

    public static String getAppTypeId() {
        return AppContext.getAppConfig() == null ? "" : AppContext.getAppConfig().getAppTypeId();
    }

    public static String getAppVer() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVerInt() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * First install time of the app, in seconds.
     */
    public static String getInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.firstInstallTime / 1000);
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * Needs READ_PHONE_STATE; since Android 10 only system apps get it.
     */
    public static String getImei() {
        Context context = AppContext.getContext();
        if (!PermissionChecker.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAaid() {
        return IdentifierFetcher.getAaid();
    }

    /**
     * ANDROID_ID.
     */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The anti-fraud device id, once FraudSdk has one.
     */
    public static String getSmDeviceId() {
        String id = FraudSdk.getDeviceId();
        return id == null ? "" : id;
    }

    public static String getSrcQid() {
        return SrcQidConfig.getInstance().getSrcQid();
    }

    public static String getAppInfoList() {
        return InstalledAppNames.getInstance().getNames();
    }

    /**
     * Where the share-install data says the user came from (stored by ShareInstallManager).
     */
    public static String getShareInstallFrom() {
        return ConfigStore.getStore().getString("share_install_from", "");
    }

    /**
     * The registered cell: "mcc,mnc,lac,cid" (GSM) or "mcc,mnc,tac,ci" (LTE); needs a location
     * permission.
     */
    public static String getBaseStation() {
        Context context = AppContext.getContext();
        if (!PermissionChecker.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = manager.getAllCellInfo();
            for (CellInfo cell : cells == null ? Collections.<CellInfo>emptyList() : cells) {
                if (!cell.isRegistered()) {
                    continue;
                }
                if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    return id.getMcc() + "," + id.getMnc() + "," + id.getLac() + "," + id.getCid();
                }
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    return id.getMcc() + "," + id.getMnc() + "," + id.getTac() + "," + id.getCi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * OAID needs the device vendor's identifier service, which this device has not: "".
     */
    public static String getOaid() {
        return "";
    }

    /**
     * The account the app is logged in with, as the app last stored it.
     */
    public static String getAccountId() {
        return ConfigStore.getStore().getString(KEY_ACCOUNT_ID, "");
    }

    public static void setAccountId(String accountId) {
        ConfigStore.getStore().saveStringSync(KEY_ACCOUNT_ID, accountId);
    }

    /**
     * The device's own id, hashed (md5 of ANDROID_ID).
     */
    public static String getMuid() {
        String id = getDeviceId();
        if (id.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildAppInfoJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("apptypeid", getAppTypeId());
            json.put("appver", getAppVer());
            json.put("appverint", getAppVerInt());
            json.put("os", getOs());
            json.put("installtime", getInstallTime());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The start stamp of the previous process.
     */
    public static String getLastStat() {
        refreshThisStat();
        return ConfigStore.getStore().getString(KEY_LAST_STAT, "");
    }

    /**
     * This process's start stamp; the first call of a process moves the stored one to the last.
     */
    public static synchronized String refreshThisStat() {
        if (thisStat == null) {
            ConfigStore store = ConfigStore.getStore();
            store.saveStringSync(KEY_LAST_STAT, store.getString(KEY_THIS_STAT, ""));
            thisStat = String.valueOf(System.currentTimeMillis());
            store.saveStringSync(KEY_THIS_STAT, thisStat);
        }
        return thisStat;
    }

    /**
     * The package that installed the app, "" when unknown.
     */
    public static String getStartingProgram() {
        Context context = AppContext.getContext();
        try {
            String installer = context == null ? null
                    : context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first install's date, yyyyMMdd.
     */
    public static String getInstallDate() {
        PackageInfo info = packageInfo();
        return info == null ? "" : new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(info.firstInstallTime));
    }

    public static String getAppChannel() {
        AppConfig config = AppContext.getAppConfig();
        return config == null || config.getChannelId() == null ? "" : config.getChannelId();
    }

    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        try {
            return context == null ? null
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
