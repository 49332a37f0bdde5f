package com.pelraria.lib.common.utils;

/**
 * Writes a number as a short key: base 36, lowercase.
 */
public class ValueEncoder {

    public static String encode(long value) {
        return Long.toString(value, 36);
    }
}
