package com.fenvenex.shadow.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text encodings for values sent in URLs.
 */
public class EncodeUtils {
    /**
     * The UTF-8 bytes of the text in Base64, with android.util.Base64 flags (0 is DEFAULT).
     */
    public static String encode(String text, int flags) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }
}
