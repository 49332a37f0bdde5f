package com.pelraria.lib.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtils {

    /** True when the text is now on the clipboard. */
    public static boolean copyText(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                return false;
            }
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
