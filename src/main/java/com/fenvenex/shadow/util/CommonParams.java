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
        params.put("softtype", env.encodeUrl(app.softType()));
        params.put("softname", env.encodeUrl(app.softName()));
        params.put("appqid", env.encodeUrl(app.appQid()));
        params.put("cleanappqid", env.encodeUrl(app.cleanAppQid()));
        params.put("apptypeid", env.encodeUrl(app.appTypeId()));
        params.put("appver", env.encodeUrl(app.appSmallVer()));
        params.put("appverint", env.encodeUrl(app.appSmallVerInt()));
        params.put("accid", env.encodeUrl(app.accId()));
        params.put("muid", env.encodeUrl(app.muid()));
        params.put("oaid", env.encodeUrl(app.oaid()));
        params.put("aaid", env.encodeUrl(app.aaid()));
        params.put("userinfo", env.encodeUrl(app.userinfo()));
        params.put("userflag", env.encodeUrl(app.userflag()));
        params.put("istourist", env.encodeUrl(app.isTourist()));
        params.put("imei", device.getImei());
        params.put("deviceid", device.getDeviceId());
        params.put("os", device.getOs());
        params.put("osversion", env.encodeUrl(device.getOsVersion()));
        params.put("model", env.encodeUrl(device.getModel()));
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
