package com.xm.xmcommon.business.identifier;

import android.content.Context;

import com.xm.xmcommon.business.prefs.ConfigStore;

import java.util.UUID;

/**
 * 广告标识: the app's anonymous identifier (AAID), a random id made on the first start of this
 * install and kept in ConfigStore.
 */
public class IdentifierFetcher {

    private static final String KEY_AAID = "xm_aaid";

    private static String aaid = "";

    public static void init(Context context) {
        String id = ConfigStore.getStore().getString(KEY_AAID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            ConfigStore.getStore().saveStringSync(KEY_AAID, id);
        }
        aaid = id;
    }

    public static String getAaid() {
        return aaid;
    }
}
