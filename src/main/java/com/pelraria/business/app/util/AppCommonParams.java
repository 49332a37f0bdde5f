/*
 * Gathers device, app, account, location and tracking values behind static getters, mostly by
 * delegating to CommonParams, QidManager, AccountManager, LocationCache and HistoryRegionCache.
 * getCommonParams builds the shared parameter map that HttpClient merges into each request; it
 * adds location and history-region fields to the library's base map. Two values are computed once,
 * when the class is initialized, and reused afterwards: the keyguard security flag and the encoded
 * boot time. All other getters read their source afresh on each call.
 */
package com.pelraria.business.app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.tracking.HistoryRegionCache;
import com.pelraria.business.update.manager.UpdateFileUtils;
import com.pelraria.lib.common.utils.ValueEncoder;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.location.LocationCache;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class AppCommonParams {

    /**
     * Evaluated once at class load, so a lock screen set or removed later is not reflected until
     * the process restarts.
     */
    private static boolean keyguardSecure = isDeviceSecure(AppContext.getContext());
    /**
     * Captured once, so every later call returns the same encoded boot time for the life of the
     * process.
     */
    private static String bootTimeKey = ValueEncoder.encode(getBootTime());

    public static String getImei() {
        return CommonParams.getImei();
    }

    public static String getAndroidId() {
        return CommonParams.getOaid();
    }

    public static String getMacAddress() {
        return CommonParams.getAaid();
    }

    public static String getSerialNumber() {
        return CommonParams.getDeviceId();
    }

    public static String getOsVersion() {
        return CommonParams.getAccountId();
    }

    public static String getScreenSize() {
        return CommonParams.getMuid();
    }

    public static String getAppVersion() {
        return CommonParams.getAppTypeId();
    }

    public static String getInviteCode() {
        return QidManager.getQid();
    }

    public static String getQidPrefix() {
        return QidManager.getQidPrefixValue();
    }

    public static String getNetworkType() {
        return CommonParams.getAppVer();
    }

    public static String getIpAddress() {
        return CommonParams.getAppVerInt();
    }

    public static String getLanguage() {
        return CommonParams.getOs();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getLocationCode() {
        return LocationCache.getInstance().getProvince();
    }

    public static String getCityCode() {
        return LocationCache.getInstance().getCity();
    }

    /**
     * Same login check as isLoggedIn, rendered as "1" or "0" for use as a string parameter.
     */
    public static String getLoginFlag() {
        return AccountManager.getInstance(AppContext.getContext()).isLogin() ? "1" : "0";
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(AppContext.getContext()).isLogin();
    }

    public static String getChannelId() {
        return CommonParams.getBaseStation();
    }

    public static String getHisPidc() {
        return HistoryRegionCache.getInstance().getProvince();
    }

    public static String getHisPid() {
        return HistoryRegionCache.getInstance().getProvinceId();
    }

    public static String getHisCidc() {
        return HistoryRegionCache.getInstance().getCity();
    }

    public static String getHisCid() {
        return HistoryRegionCache.getInstance().getCityId();
    }

    public static String getDeviceFingerprint() {
        return CommonParams.getSrcQid();
    }

    public static String getLatitude() {
        return LocationCache.getInstance().getLatitude();
    }

    public static String getLongitude() {
        return LocationCache.getInstance().getLongitude();
    }

    public static String getCityName() {
        return LocationCache.getInstance().getCityName();
    }

    public static String getProvinceName() {
        return LocationCache.getInstance().getProvinceName();
    }

    public static Map<String, String> getCommonParams() {
        // Starts from the library's base map and adds five keys; each put overwrites any
        // same-named key already in that map.
        Map<String, String> map = CommonParams.buildCommonParams();
        map.put("position", getLocationCode());
        map.put("hispidc", getHisPidc());
        map.put("hispid", getHisPid());
        map.put("hiscidc", getHisCidc());
        map.put("hiscid", getHisCid());
        return map;
    }

    public static String getAdCode() {
        return CommonParams.buildAppInfoJson();
    }

    public static String getSessionId() {
        return CommonParams.getLastStat();
    }

    public static String getUuid() {
        return CommonParams.refreshThisStat();
    }

    public static String getAccountToken() {
        return AccountManager.getInstance(AppContext.getContext()).getAccountToken();
    }

    public static boolean isGuest() {
        // Reads the guest flag directly from the account info object that AccountManager returns.
        return AccountManager.getInstance(AppContext.getContext()).getAccountInfo().guest;
    }

    public static boolean isVip() {
        return AccountManager.getInstance(AppContext.getContext()).isVip();
    }

    /**
     * The md5 (hex) of the installed APK, "" when it can't be read.
     */
    public static String getCurrentApkMd5() {
        Context context = AppContext.getContext();
        // Hashes the file at sourceDir, which is the path of the installed package.
        return UpdateFileUtils.getFileMd5(context, context.getApplicationInfo().sourceDir);
    }

    public static String getDeviceToken() {
        return CommonParams.getSmDeviceId();
    }

    public static String getUserAgent() {
        return UserAgentProvider.getUserAgent();
    }

    public static String getSubscriberId() {
        return SubscriberInfo.getSubscriberId3();
    }

    public static String getOaidValue() {
        return CommonParams.getAppInfoList();
    }

    public static String getRegisterChannel() {
        return CommonParams.getStartingProgram();
    }

    public static String getCpuAbi() {
        return CommonParams.getInstallDate();
    }

    public static String getNetworkOperator() {
        return CommonParams.getInstallTime();
    }

    public static String getInstallDate() {
        // Formats the time at the moment of the call, in the default time zone, as a six-digit
        // yyMMdd string, so calls on either side of midnight differ.
        long time = System.currentTimeMillis();
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd");
        return fmt.format(new Date(time));
    }

    public static String getAppKey() {
        return CommonParams.getAppChannel();
    }

    public static String getInstallOnlyMark() {
        // Empty string when nothing has been stored under this preference key.
        String mark = PreferenceUtils.getString("share_install_only_mark", "");
        return mark;
    }

    public static String getMarketChannel() {
        return CommonParams.getShareInstallFrom();
    }

    public static boolean isKeyguardSecure() {
        return keyguardSecure;
    }

    public static String getBootTimeKey() {
        return bootTimeKey;
    }

    private static long getBootTime() {
        // Subtracting the time since boot from the wall clock gives the boot instant in epoch
        // milliseconds. For example, a clock at 1,000,000 with 400,000 elapsed gives 600,000. The
        // result shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Asks KeyguardManager whether a secure lock is set. If that throws, including a null service
     * result failing on the method call, it falls back to the reflective check.
     */
    private static boolean isDeviceSecure(Context context) {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            e.printStackTrace();

            return hasLockPattern(context);
        }
    }

    /**
     * Reflectively builds the platform's hidden LockPatternUtils with the application context and
     * calls isSecure. Any failure, such as a missing class or method, leaves the result false.
     */
    private static boolean hasLockPattern(Context context) {
        boolean isSecure = false;
        try {
            Class<?> lockUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockUtils = lockUtilsClass.getConstructor(Context.class).newInstance(context.getApplicationContext());
            Method method = lockUtilsClass.getMethod("isSecure");
            isSecure = (Boolean) method.invoke(lockUtils);
        } catch (Exception ex) {
        }
        return isSecure;
    }

    public static String getEmpty() {
        return "";
    }
}
