/*
 * Converts values to and from text with fallback defaults, tests for blank or HTTP text, hashes
 * with MD5, and picks the longer or shorter of two strings. Parse failures, including null input,
 * return the supplied default or 0 instead of throwing.
 */
package com.fenvenex.shadow.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class StringUtils {
    public static String nullToText(String s) {
        if (TextUtils.isEmpty(s)) {
            // Null and empty both map to the literal "null", which isBlank below also treats as
            // blank.
            return "null";
        }
        return s;
    }

    public static String intToText(int i) {
        return String.valueOf(i);
    }

    public static String longToText(long l) {
        return String.valueOf(l);
    }

    public static float parseFloatOr(String s, float defValue) {
        float v = defValue;
        try {
            v = Float.valueOf(s).floatValue();
        } catch (Exception ignored) {
        }
        return v;
    }

    public static long parseLongOr(String s, long defValue) {
        long v = defValue;
        try {
            v = Long.valueOf(s).longValue();
        } catch (Exception ignored) {
        }
        return v;
    }

    public static boolean isHttpUrl(String s) {
        // The "http" prefix already covers "https", so any text starting with "http" passes, even
        // without "://".
        return !TextUtils.isEmpty(s)
                && (s.startsWith("http") || s.startsWith("https"));
    }

    public static boolean isBlank(String s) {
        // Trimmed empty text and "null" in any letter case count as blank, so output of nullToText
        // is blank.
        return s == null
                || "".equalsIgnoreCase(s.trim())
                || "null".equalsIgnoreCase(s.trim());
    }

    public static String floatToText(float value) {
        return "" + value;
    }

    public static int parseIntOr0(String value) {
        int v = 0;
        try {
            v = Integer.valueOf(value).intValue();
        } catch (Exception ignored) {
        }
        return v;
    }

    public static String md5Hex(String src) {
        if (isBlank(src)) {
            return null;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(src.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (byte b : bs)
                hexString.append(String.format("%02x", b));
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String longerOf(String a, String b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        // On equal length a is returned; shorterOf returns b on a tie.
        return a.length() >= b.length() ? a : b;
    }

    public static String shorterOf(String a, String b) {
        if (a == null)
            return b;

        if (b == null)
            return a;

        return a.length() >= b.length() ? b : a;
    }

    public static String boolToText(boolean value) {
        return value ? "1" : "0";
    }
}
