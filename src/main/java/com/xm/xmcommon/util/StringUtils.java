package com.xm.xmcommon.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Non-empty and starting with "http" (so https too).
     */
    public static boolean isHttpUrl(String s) {
        return !TextUtils.isEmpty(s) && s.startsWith("http");
    }
}
