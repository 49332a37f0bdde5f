package com.pelraria.business.app.support;

import android.app.Application;

import com.pelraria.business.app.util.UserAgentProvider;
import com.pelraria.lib.common.utils.ThreadUtils;

/**
 * Keeps what the app's requests carry about the device up to date at each start: the web user
 * agent is read again (it changes when the system WebView is updated) and stored.
 */
public class AppSupportManager {

    private static final AppSupportManager instance = new AppSupportManager();

    public static AppSupportManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        ThreadUtils.execute(UserAgentProvider::refreshUserAgent);
    }
}
