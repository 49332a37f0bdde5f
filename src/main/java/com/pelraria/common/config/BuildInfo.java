package com.pelraria.common.config;

import android.content.pm.ApplicationInfo;

import com.pelraria.business.AppContext;

/**
 * What the build is: the H5 page's isDebug flag, "1" for a debuggable build, else "0".
 */
public class BuildInfo {

    public static String getDebugFlag() {
        ApplicationInfo info = AppContext.getContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "1" : "0";
    }
}
