/*
 * Static shortcuts that show toasts through ToastHelper with the application context. The long
 * variants use the background-style path with fallback, and the short variant uses the oval path.
 * Any exception, including one from the string resource lookup, is swallowed, so callers never
 * fail because of a toast.
 */
package com.pelraria.business.common.toast;

import android.widget.Toast;

import com.pelraria.business.AppContext;
import com.pelraria.business.utils.ResourceUtil;

public class ToastUtil {
    public static void showLong(String content) {
        try {
            ToastHelper.showCustomToast(AppContext.getContext(), content, Toast.LENGTH_LONG);
        } catch (Exception e) {
        }
    }

    public static void showLongResId(int resId) {
        try {
            String content = ResourceUtil.getStringRes(resId);
            ToastHelper.showCustomToast(AppContext.getContext(), content, Toast.LENGTH_LONG);
        } catch (Exception e) {
        }
    }

    public static void showShortResId(int resId) {
        try {
            String content = ResourceUtil.getStringRes(resId);
            ToastHelper.showToast(AppContext.getContext(), content, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

}
