package com.fenvenex.shadow.mediation.channel;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.mediation.api.AdTypeMapper;

/**
 * Fixed mapping from the ad type codes in the polling config to platform ids.
 */
public class AdTypeResolver implements AdTypeMapper{
    @Override
    public int getAdTypeCode(String position, String code) {
        if ("4".equals(code)) {
            return 1;
        } else if ("E".equals(code) || "K".equals(code) || "o".equals(code)) {
            return 2;
        } else if ("1".equals(code)) {
            return 4;
        } else if ("A".equals(code)) {
            return 3;
        } else if ("q".equals(code)) {
            return 6;
        }
        // A return of -1 tells PlanFactory to skip that plan entry.
        return -1;
    }

    @Override
    public String getAdTypeId(String position) {
        // A null or empty position returns null before the host is consulted.
        if (TextUtils.isEmpty(position)) {
            return null;
        }
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        // The lookup key is the app type id with the position appended.
        String key = env.getDeviceInfo().appTypeId() + position;
        String operator = env.md5Hex(key);
        // A value shorter than 16 characters is treated as missing.
        if (TextUtils.isEmpty(operator) || operator.length() < 16) {
            return null;
        }
        // Only the first 16 characters are used; for example a 20-character value is cut down to
        // 16.
        return operator.substring(0, 16);
    }
}
