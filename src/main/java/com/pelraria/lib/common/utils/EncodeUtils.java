package com.pelraria.lib.common.utils;

import android.util.Base64;

/**
 * Bytes as URL-safe Base64 text, no padding or line breaks, for query values.
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
