/*
 * Reports whether the device manufacturer string contains "HUAWEI", matched exactly and
 * case-sensitively.
 */
package com.pelraria.business.common.toast.scale;

import android.os.Build;

public class HuaweiChecker {
    public static boolean isHuawei() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }
}
