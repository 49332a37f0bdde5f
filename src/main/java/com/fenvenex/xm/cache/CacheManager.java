package com.fenvenex.xm.cache;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;

/**
 * Values the own ad SDK keeps between runs, in the SDK's preferences.
 */
public class CacheManager {
    private static final String KEY_HBASE_JSON = "key_hbase_json";

    /**
     * The last hbase link reply, sent back with ad requests.
     */
    public String getHbaseJson() {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        return env.readPrefString(env.getContext(), KEY_HBASE_JSON, null);
    }

    public void saveHbaseJson(String json) {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        env.writeStringPref(env.getContext(), KEY_HBASE_JSON, json);
    }

    /**
     * A value kept under its key, e.g. the passback of the last ad reply, or null.
     */
    public String getString(String key) {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        return env.readPrefString(env.getContext(), key, null);
    }

    public void putString(String key, String value) {
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        env.writeStringPref(env.getContext(), key, value);
    }
}
