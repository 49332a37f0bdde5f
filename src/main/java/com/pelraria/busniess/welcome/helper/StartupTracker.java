package com.pelraria.busniess.welcome.helper;

import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.common.startup.StartupHelper;

/**
 * Records each start of the welcome screen: the time from the app's init to it
 * ("startup_cost_ms", the last start's) and the number of starts ("startup_count").
 */
public class StartupTracker {

    public static void record() {
        long cost = StartupHelper.sinceStart();
        if (cost >= 0) {
            PreferenceUtils.putLong("startup_cost_ms", cost);
        }
        PreferenceUtils.putLong("startup_count", PreferenceUtils.getLong("startup_count", 0) + 1);
    }
}
