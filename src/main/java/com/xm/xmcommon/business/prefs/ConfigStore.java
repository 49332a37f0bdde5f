package com.xm.xmcommon.business.prefs;

/**
 * The SDK's own settings file.
 */
public class ConfigStore extends PreferenceStore {

    private static ConfigStore store;

    public static ConfigStore getStore() {
        if (store == null) {
            synchronized (ConfigStore.class) {
                if (store == null) {
                    store = new ConfigStore();
                }
            }
        }
        return store;
    }

    private ConfigStore() {
    }

    @Override
    protected String getPrefsName() {
        return "xm_common_config";
    }
}
