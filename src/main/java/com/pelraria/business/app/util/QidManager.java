/*
 * Derives the app's channel-based prefix and qid, and caches both in static fields. It persists
 * them in preferences so later launches reuse the first stored values. Until initQid runs, getQid
 * and getQidPrefixValue return the built-in defaults.
 */
package com.pelraria.business.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.StringUtils;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QidManager {
    private static String qid = "zgwkg20004008";
    private static String qidPrefix = "zgwkg";
    public static String inviteCode = "zgwkgyaoqing";

    public static String getQid() {
        return qid;
    }

    public static String getQidPrefixValue() {
        return qidPrefix;
    }

    public static void initQid(Context context) {
        // The first saved prefix wins; the channel is read only when none is stored.
        String qidPrefix = PreferenceUtils.getString("key_app_clean_qid", null);
        if (TextUtils.isEmpty(qidPrefix)) {
            String prefix = ChannelUtils.getChannel(context);
            qidPrefix = prefix;
            PreferenceUtils.putString("key_app_clean_qid", qidPrefix);
        }

        // key_app_old_qid receives the prefix only while it is still empty, so it keeps the
        // earliest prefix.
        if (StringUtils.isNullOrEmpty(PreferenceUtils.getString("key_app_old_qid", null))) {
            PreferenceUtils.putString("key_app_old_qid", qidPrefix);
        }

        QidManager.qidPrefix = qidPrefix;

        String qid = PreferenceUtils.getString("key_app_qid", null);
        // On first run the qid is the prefix plus today's yyMMdd, and that date is saved as
        // key_install_date. Later runs reuse the stored qid unchanged.
        if (TextUtils.isEmpty(qid)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd");
            String date = fmt.format(new Date());
            PreferenceUtils.putString("key_install_date", date);
            qid = QidManager.qidPrefix + date;
            PreferenceUtils.putString("key_app_qid", qid);
        }

        QidManager.qid = qid;
    }
}
