/*
 * Configures the hot-patch SDK for an ApplicationLike with a chained builder. The builder carries
 * the channel, a phone model with its spaces removed and other labels. It also registers the patch
 * result and rollback handlers, which only write a log line. BaseApplicationLike.onCreate calls
 * setupTinker with the context it has just stored.
 */
package com.pelraria;

import android.content.Context;
import android.util.Log;

import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.app.util.ChannelUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;

import java.util.HashMap;

public class TinkerHelper {
    public static void setupTinker(ApplicationLike applicationLike, Context context) {
        // If either argument is null, nothing is configured and no handlers are registered.
        if (applicationLike == null || context == null) {
            return;
        }
        com.tordavex.sdk.a_2.a(applicationLike).b()
                .a("APK_CHANNEL", ChannelUtils.getChannel(context))
                .a("RELEASE_TIME", "2020-09-28-1033")
                .a("FLAVOR", "haveSeen")
                .a("PHONE_MODEL", removeSpaces(AppCommonParams.getPhoneModel()))
                .a(true)
                .b(3)
                .a(new com.tordavex.sdk.server.c.a_2() {
                    @Override
                    public void a(Exception e) {

                    }

                    @Override
                    public void a(HashMap<String, String> hashMap) {

                    }
                }, false)
                .a(-1)
                .a(ChannelUtils.getChannel(context))
                .b("googleplay")
                .b(false)
                .a(result -> onPatchResult(result))
                .a(() -> onPatchRollback());
    }

    private static void onPatchResult(PatchResult patchResult) {
        Log.i("TinkerHelper", "onPatchResult callback here");
    }

    private static void onPatchRollback() {
        Log.i("TinkerHelper", "onPatchRollback callback here");
    }

    /**
     * 去除字符串中的所有空格
     *
     * @param str 字符串
     * @return 去除所有空格后的字符串
     */
    private static String removeSpaces(String str) {
        // Null input returns null, and empty or blank input returns the empty string. Otherwise
        // only ' ' characters are dropped, so "Pixel 4 XL" becomes "Pixel4XL", while tabs and
        // other whitespace inside the text are kept.
        String value = "";
        if (str == null) {
            value = null;
        } else if (!"".equals(str.trim())) {
            for (int index = 0; index < str.length(); index++) {
                if (str.charAt(index) != ' ') {
                    value += str.charAt(index);
                }
            }
        }
        return value;
    }
}
