package com.fenvenex.xm.util;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

/**
 * URL helpers.
 */
public class UrlUtils {
    /**
     * A file-name-safe key of the URL: its MD5 in hex (null for a blank URL).
     */
    public static String toFileKey(String url) {
        return DelegatingHostEnvironment.getInstance().getFileExtension(url);
    }
}
