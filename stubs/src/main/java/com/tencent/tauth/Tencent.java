package com.tencent.tauth;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the QQ open SDK's entry point (the QQ SDK can't be had; a sign-in service, so a
 * plain stand-in): it holds the app id and tells whether the QQ client is installed.
 */
public class Tencent {

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
