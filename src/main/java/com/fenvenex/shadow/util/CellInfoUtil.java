package com.fenvenex.shadow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Telephony, battery and device identifiers. Values the app may not read (missing permission, no
 * SIM) come back as null or 0.
 */
public class CellInfoUtil {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID is supplied by the host app through its DeviceInfo.
     */
    public static String getOaid(Context context) {
        return DelegatingHostEnvironment.getInstance().getDeviceInfo().oaid();
    }

    public static String getCpuAbi(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    /**
     * Mobile country code of the current network, e.g. 460; 0 when there is none.
     */
    public static int getMcc(Context context) {
        String op = operator(context);
        return op.length() >= 3 ? parse(op.substring(0, 3)) : 0;
    }

    /**
     * Mobile network code of the current network, e.g. 1 for "46001"; 0 when there is none.
     */
    public static int getMnc(Context context) {
        String op = operator(context);
        return op.length() > 3 ? parse(op.substring(3)) : 0;
    }

    private static String operator(Context context) {
        try {
            String op = telephony(context).getNetworkOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCarrierName(Context context) {
        try {
            return telephony(context).getNetworkOperatorName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSimOperator(Context context) {
        try {
            return telephony(context).getSimOperator();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none, by the SIM's operator code.
     */
    public static int getOperatorType(Context context) {
        String op = getSimOperator(context);
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Signal level 0 (none) to 4 (great).
     */
    public static float getSignalStrength(Context context) {
        try {
            SignalStrength strength = telephony(context).getSignalStrength();
            return strength == null ? 0 : strength.getLevel();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBatteryPercent(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return battery == null ? 0 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isCharging(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return battery != null && battery.isCharging();
    }

    /**
     * The OS's version code (API level).
     */
    public static int getVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * "wifi" or "mobile" for the active connection, null without one.
     */
    public static String getNetworkName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The visible GSM and LTE cells as a JSON array of {"cid","lac","mcc","mnc"}; null when they
     * can't be read.
     */
    public static String getCellInfoJson(Context context) {
        try {
            List<CellInfo> cells = telephony(context).getAllCellInfo();
            if (cells == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (CellInfo cell : cells) {
                JSONObject o = new JSONObject();
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    o.put("cid", id.getCi()).put("lac", id.getTac()).put("mcc", id.getMccString()).put("mnc", id.getMncString());
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    o.put("cid", id.getCid()).put("lac", id.getLac()).put("mcc", id.getMccString()).put("mnc", id.getMncString());
                } else {
                    continue;
                }
                array.put(o);
            }
            return array.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
