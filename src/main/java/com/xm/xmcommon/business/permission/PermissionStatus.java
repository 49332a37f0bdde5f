/*
 * Builds a JSON snapshot of permission and system-setting states, each as the string "1" for
 * granted or enabled and "0" otherwise. Each private helper checks one item through
 * PermissionChecker, SystemSettingsUtils or FloatWindowHelper. getPermissionJson calls the helpers
 * in a fixed order to fill ten keys.
 */
package com.xm.xmcommon.business.permission;

import android.Manifest;
import android.content.Context;

import com.xm.xmcommon.util.PermissionChecker;
import com.xm.xmcommon.util.SystemSettingsUtils;

import org.json.JSONObject;

/**
 * 权限状态采集
 */

public class PermissionStatus {

    /**
     * 通知权限
     */
    private static String notificationFlag(Context context) {
        return SystemSettingsUtils.isNotificationEnabled(context) ? "1" : "0";
    }

    /**
     * 位置权限
     */
    private static String locationFlag(Context context) {
        // The flag is PermissionChecker's verdict on the fine and coarse location permissions
        // passed together.
        return PermissionChecker.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION) ? "1" : "0";
    }

    /**
     * 系统位置服务开启状态
     */
    private static String locationSysFlag(Context context) {
        // Reads whether the device's location service is switched on, without looking at the app's
        // own location permission.
        return SystemSettingsUtils.isLocationServiceEnabled(context) ? "1" : "0";
    }

    /**
     * 存储权限
     */
    private static String storageFlag(Context context) {
        return PermissionChecker.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE) ? "1" : "0";
    }

    /**
     * 设备权限
     */
    private static String deviceFlag(Context context) {
        return PermissionChecker.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ? "1" : "0";
    }

    /**
     * 照片权限
     */
    private static String photoFlag(Context context) {
        // Checks the same two storage permissions as storageFlag, passed in the opposite order.
        return PermissionChecker.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0";
    }

    /**
     * 通讯录权限
     */
    private static String contactFlag(Context context) {
        return PermissionChecker.hasPermissions(context, Manifest.permission.READ_CONTACTS) ? "1" : "0";
    }

    /**
     *
     * 悬浮窗权限
     */
    private static String floatWindowFlag(Context context){
        // Reports whether the app may draw over other apps, as decided by FloatWindowHelper.
        return FloatWindowHelper.canDraw(context) ? "1" : "0";
    }

    /**
     *
     * 应用的使用情况访问权限
     */
    private static String appUsageFlag(Context context){
        return SystemSettingsUtils.hasUsageStatsPermission(context) ? "1" : "0";
    }

    /**
     *
     * 电池优化权限
     */
    private static String batteryOptFlag(Context context){
        return SystemSettingsUtils.isIgnoringBatteryOptimizations(context) ? "1" : "0";
    }

    /**
     * 获取权限状态json
     */
    public static String getPermissionJson(Context context) {
        // With every check passing the result looks like
        // {"notification":"1","location":"1",...,"batteryOpt":"1"}. If a helper throws, the catch
        // stops the filling, so the JSON holds only the keys added before that point.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notification", notificationFlag(context));
            jsonObject.put("location", locationFlag(context));
            jsonObject.put("locationSys", locationSysFlag(context));
            jsonObject.put("storage", storageFlag(context));
            jsonObject.put("device", deviceFlag(context));
            jsonObject.put("photo", photoFlag(context));
            jsonObject.put("contact", contactFlag(context));
            jsonObject.put("floatWindow", floatWindowFlag(context));
            jsonObject.put("appUsage", appUsageFlag(context));
            jsonObject.put("batteryOpt", batteryOptFlag(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns a JSON string, at least "{}" when the very first check fails.
        return jsonObject.toString();
    }
}
