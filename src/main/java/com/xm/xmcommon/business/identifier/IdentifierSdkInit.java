package com.xm.xmcommon.business.identifier;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

/**
 * Loads the device vendors' identifier (OAID) library, before anything asks it; only once per
 * process.
 */
public class IdentifierSdkInit {

    private static boolean loaded;

    public static synchronized void initJLibrary(Context context) {
        if (loaded) {
            return;
        }
        try {
            JLibrary.InitEntry(context);
            loaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
