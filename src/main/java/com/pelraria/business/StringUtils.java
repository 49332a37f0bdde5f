/*
 * Static string helpers: empty checks that also treat the text "null" as empty, lenient number
 * parsing, URL query appending, digit-pattern checks, HTML to Spanned conversion and an uppercase
 * hex round trip.
 */
package com.pelraria.business;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * 字符串为null或者为空
     */
    public static boolean isNullOrEmpty(String str) {
        // The four-letter text "null" counts as empty as well, so toInt("null") returns the
        // default.
        return TextUtils.isEmpty(str) || ("null").equals(str);
    }

    /**
     * 字符串不为空
     */
    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static int toInt(String str) {
        return toIntOrDefault(str, 0);
    }

    /**
     * A parse failure such as "12a", or "2147483648", which overflows int, is logged and yields
     * def instead of throwing.
     */
    public static int toIntOrDefault(String str, int def) {
        try {
            if (isNullOrEmpty(str)) {
                return def;
            }
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static long toLong(String str) {
        return toLongOrDefault(str, 0);
    }

    /**
     * def is an int widened to long, so a default outside the int range cannot be given.
     */
    public static long toLongOrDefault(String str, int def) {
        try {
            if (isNullOrEmpty(str)) {
                return def;
            }
            return Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Picks the separator from the URL: "a.com" plus "x=1" gives "a.com?x=1", "a.com?" gives
     * "a.com?x=1", and "a.com?y=2" gives "a.com?y=2&x=1". An empty url returns "" even when params
     * are given.
     */
    public static String appendParam(String url, String params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + params;
        }
        if (url.endsWith("?")) {
            return url + params;
        }
        return url + "&" + params;
    }

    public static boolean isPhoneNumber(String phoneNum) {
        // Matches exactly eleven digits that start with 1; the pattern is compiled again on every
        // call.
        String pattern = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNum);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static String getStringById(int resId) {
        return AppContext.getContext().getResources().getString(resId);
    }

    public static Spanned fromHtml(String source) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final static char[] HEX_CHARS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * @brief 字符转为16进制字符
     */
    public static String toHex(String str) {
        StringBuilder sb = new StringBuilder();
        byte[] byteArr = str.getBytes();
        for (int i = 0; i < byteArr.length; i++) {
            // Masking with 0xF0 and 0x0F keeps each index in 0..15 even for negative bytes, so 'J'
            // (0x4A) becomes "4A". The bytes come from the platform default charset.
            int temp = (byteArr[i] & 0xF0) >> 4;
            sb.append(HEX_CHARS[temp]);
            temp = byteArr[i] & 0x0F;
            sb.append(HEX_CHARS[temp]);
        }
        return sb.toString().trim();
    }

    /**
     * 16进制字符串转为字符
     */
    public static String fromHex(String hex) {
        char[] arr = hex.toCharArray();
        byte[] res = new byte[hex.length() / 2];
        for (int i = 0; i < res.length; i++) {
            // Reads two uppercase hex characters per byte: "4A" gives 4*16+10 = 74, which is 'J'.
            // With an odd length, the last character is dropped.
            res[i] = (byte) (("0123456789ABCDEF".indexOf(arr[i * 2]) * 16 + "0123456789ABCDEF".indexOf(arr[i * 2 + 1])) & 0xFF);
        }
        return new String(res);
    }

    /**
     * 判断是否为九位数字
     */
    public static boolean isNineDigits(String input) {
        String pattern = "^\\d{9}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        if (m.matches()) {
            return true;
        }
        return false;
    }
}
