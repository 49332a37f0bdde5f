package com.xm.xmcommon.core;

/**
 * The debug switch: on, the SDK talks to the inside domain (see UrlConfig).
 */
public class ConstantSwitch {

    public static boolean isEnabled() {
        return AppContext.getAppConfig() != null && AppContext.getAppConfig().getDebugMode();
    }
}
