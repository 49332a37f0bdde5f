package com.fenvenex.shadow.util;

import android.content.Context;

/**
 * Resource and stored int lookups.
 */
public class ResourceUtils {
    public static int getColorValue(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    /**
     * The int stored under the key in the SDK's preferences, 0 when there is none.
     */
    public static int getIntPref(Context context, String key) {
        return SpUtil.getInt(context, key, 0);
    }
}
