/*
 * Resolves the distribution channel stored in the APK through the Walle reader. If the reader
 * finds nothing or an empty value, it falls back to the default_qid string resource. It also holds
 * a static enabled flag that only setEnabled changes.
 */
package com.pelraria.business.app.util;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.pelraria.business.R;
import com.pelraria.business.StringUtils;

public class ChannelUtils {

    private static boolean enabled;

    public static String getChannel(Context context) {
        // A null context returns null rather than the default resource.
        if (context == null) {
            return null;
        }
        ChannelInfo info = WalleChannelReader.a(context);
        String channel = "";
        if (info != null) {
            channel = info.a();
        }
        return StringUtils.isNullOrEmpty(channel) ? context.getString(R.string.default_qid) : channel;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ChannelUtils.enabled = enabled;
    }
}
