/*
 * Shows toasts through ToastHelper, first resolving a string resource id to text when given one.
 */
package com.fenvenex.shadow.util;

import android.content.Context;

import com.fenvenex.shadow.toast.ToastHelper;

public class ToastUtils {
    public static void showToastById(Context context, int resId, int duration) {
        // Throws if the resource id does not exist.
        String msg = context.getResources().getString(resId);
        showToast(context, msg, duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        ToastHelper.show(context, msg, duration);
    }
}
