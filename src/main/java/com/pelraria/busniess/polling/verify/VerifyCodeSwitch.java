/*
 * Reads the app audit switch that PollingConfigParser stores, which is false until first saved.
 */
package com.pelraria.busniess.polling.verify;

import com.pelraria.business.common.storage.prefs.PreferenceUtils;

public class VerifyCodeSwitch {

    public static boolean isEnabled(){
        return PreferenceUtils.getBoolean("polling_verify_code_onff",false);
    }
}
