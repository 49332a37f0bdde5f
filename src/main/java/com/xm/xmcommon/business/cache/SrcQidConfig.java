package com.xm.xmcommon.business.cache;

import android.text.TextUtils;

import com.xm.xmcommon.business.prefs.ConfigStore;

import org.json.JSONObject;

/**
 * The source-qid config ({"srcqid": ...}) as last delivered, kept in ConfigStore.
 */
public class SrcQidConfig {

    private static final String KEY_CONFIG = "xm_src_qid_config";

    private static SrcQidConfig instance;

    private String srcQid = "";

    public static SrcQidConfig getInstance() {
        if (instance == null) {
            synchronized (SrcQidConfig.class) {
                if (instance == null) {
                    instance = new SrcQidConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Takes and keeps the given config JSON; null takes the kept one.
     */
    public void parseCache(String json) {
        if (json == null) {
            json = ConfigStore.getStore().getString(KEY_CONFIG, "");
        } else {
            ConfigStore.getStore().saveStringSync(KEY_CONFIG, json);
        }
        try {
            if (!TextUtils.isEmpty(json)) {
                srcQid = new JSONObject(json).optString("srcqid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSrcQid() {
        return srcQid;
    }
}
