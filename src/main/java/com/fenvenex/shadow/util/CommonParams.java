package com.fenvenex.shadow.util;

import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields every SDK request carries: the host app's identity (DeviceInfo) and the device's.
 */
public class CommonParams {

    /**
     * A new map on each call, so callers may add their own fields. Missing values are "null".
     */
    public static Map<String, String> getParams() {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        DeviceInfo app = env.getDeviceInfo();
        NetworkConfig device = env.getNetworkConfig();
        Map<String, String> params = new HashMap<>();
        params.put("softtype", env.nullToText(app.softType()));
        params.put("softname", env.nullToText(app.softName()));
        params.put("appqid", env.nullToText(app.appQid()));
        params.put("cleanappqid", env.nullToText(app.cleanAppQid()));
        params.put("apptypeid", env.nullToText(app.appTypeId()));
        params.put("appver", env.nullToText(app.appSmallVer()));
        params.put("appverint", env.nullToText(app.appSmallVerInt()));
        params.put("accid", env.nullToText(app.accId()));
        params.put("muid", env.nullToText(app.muid()));
        params.put("oaid", env.nullToText(app.oaid()));
        params.put("aaid", env.nullToText(app.aaid()));
        params.put("userinfo", env.nullToText(app.userinfo()));
        params.put("userflag", env.nullToText(app.userflag()));
        params.put("istourist", env.nullToText(app.isTourist()));
        params.put("imei", device.getImei());
        params.put("deviceid", device.getDeviceId());
        params.put("os", device.getOs());
        params.put("osversion", env.nullToText(device.getOsVersion()));
        params.put("model", env.nullToText(device.getModel()));
        return params;
    }

    public static String getAppTypeId() {
        return DelegatingHostEnvironment.getInstance().getDeviceInfo().appTypeId();
    }

    /**
     * Stands in for the IMEI where the device gives none: the device id.
     */
    public static String getDefaultImei() {
        return DelegatingHostEnvironment.getInstance().getNetworkConfig().getDeviceId();
    }
}
