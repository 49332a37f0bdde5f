package com.fenvenex.shadow.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC addresses and the removal of stored preferences.
 */
public class SettingUtil {

    /**
     * The device's Wi-Fi interface MAC, e.g. "a4:50:46:11:22:33", or null when it can't be read.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02x:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The MAC (BSSID) of the Wi-Fi access point the device is connected to.
     */
    public static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes one key from the SDK's preferences.
     */
    public static void removePref(Context context, String key) {
        SpUtil.remove(context, key);
    }

    /**
     * Empties the named preferences file.
     */
    public static void clearPref(Context context, String name) {
        context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
