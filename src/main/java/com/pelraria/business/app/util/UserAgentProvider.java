/*
 * Supplies the user-agent string through a three-level lookup: the static in-memory copy, then the
 * user_agent preference, then a fresh platform read. A non-empty fresh value is written back to
 * preferences so later processes skip the platform call. refreshUserAgent rewrites only the
 * preference, so the running process keeps returning its cached value.
 */
package com.pelraria.business.app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class UserAgentProvider {

    private static String userAgent;

    /**
     * 获取UserAgent
     *
     * @return UA
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        // The empty default means an unset key falls through to the platform lookup.
        userAgent = PreferenceUtils.getString("user_agent", "");

        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = fetchUserAgent(AppContext.getContext());

        if (!TextUtils.isEmpty(userAgent)) {
            PreferenceUtils.putString("user_agent", userAgent);
        }

        return userAgent;
    }


    private static String fetchUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        String ua = "";
        // API 17 and later expose a static default user agent; older releases reach the classic
        // settings classes through reflection.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> WebSettingsClassic = Class.forName("android.webkit.WebSettingsClassic");//干掉WebView,直接使用WebSettingsClassic
                Constructor<?> constructor = WebSettingsClassic.getDeclaredConstructor(Context.class, Class.forName("android.webkit.WebViewClassic"));
                constructor.setAccessible(true);
                Method getUserAgentString = WebSettingsClassic.getMethod("getUserAgentString");
                ua = (String) getUserAgentString.invoke(constructor.newInstance(context, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty result from either path falls back to the JVM http.agent property, which can
        // itself be null.
        return TextUtils.isEmpty(ua) ? System.getProperty("http.agent") : ua;
    }

    public static void refreshUserAgent() {
        String ua = fetchUserAgent(AppContext.getContext());
        if (!TextUtils.isEmpty(ua)) {
            PreferenceUtils.putString("user_agent", ua);
        }
    }
}
