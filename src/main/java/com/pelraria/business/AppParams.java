/*
 * Holds the app id, token and device id as process-wide static fields; all three can be set, but
 * only the token can be read back.
 */
package com.pelraria.business;

public class AppParams {

    private static String appId;
    private static String token;
    private static String deviceId;

    public static void setAppId(String appId) {
        AppParams.appId = appId;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppParams.token = token;
    }

    public static void setDeviceId(String deviceId) {
        AppParams.deviceId = deviceId;
    }
}
