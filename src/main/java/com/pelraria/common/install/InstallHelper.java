package com.pelraria.common.install;

import android.content.Context;

import com.sh.sdk.shareinstall.ShareInstall;
import com.xm.xmcommon.XmCommonSdk;

/**
 * Hands the install's share data (who invited, from where), which the ShareInstall SDK finds,
 * to the common SDK, which keeps and reports it on the first open.
 */
public class InstallHelper {

    public static void init(final Context context) {
        final Context app = context.getApplicationContext();
        ShareInstall.getInstance().getInstallParams(data -> XmCommonSdk.getInstance().initShareInstall(app, data));
    }
}
