package com.tencent.tinker.loader.shareutil;

/**
 * Stand-in for Tinker: internal helpers.
 */
public class ShareTinkerInternals {

    public static boolean isNullOrNil(String value) {
        return value == null || value.length() == 0;
    }
}
