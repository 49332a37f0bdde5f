package com.fenvenex.xm.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

/**
 * URL helpers.
 */
public class UrlUtils {
    /**
     * A file-name-safe key of the URL: its MD5 in hex (null for a blank URL).
     */
    public static String toFileKey(String url) {
        return DelegatingHostEnvironment.getInstance().md5Hex(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A URL with a scheme of its own (e.g. "weixin://..."), which an app may open.
     */
    public static boolean isAppScheme(String url) {
        int colon = url.indexOf(':');
        return colon > 0 && !isWebUrl(url) && !TextUtils.isEmpty(url.substring(0, colon))
                && !url.startsWith("javascript:") && !url.startsWith("about:");
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
