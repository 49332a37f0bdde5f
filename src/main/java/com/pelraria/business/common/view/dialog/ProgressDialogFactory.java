/*
 * Creates LoadingDialog instances in a few preset looks that share one dialog style. The message
 * variant sets the text, a translucent background and a smaller icon. The cancelable variant
 * builds on it and changes only the cancel behaviour.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

import com.pelraria.business.R;

/**
 * Progress dialog
 */
public class ProgressDialogFactory {

    /**
     * No message is set here.
     */
    public static LoadingDialog create(Context context) {
        LoadingDialog pd = new LoadingDialog(context, R.style.WeslyDialogNobg);
        pd.setBackgroundRes(R.drawable.sharp_toast_day);
        return pd;
    }

    /**
     * 带文字、半透明背景、小图标的加载弹窗
     */
    public static LoadingDialog createWithMessage(Context context, String message) {
        LoadingDialog pd = new LoadingDialog(context, R.style.WeslyDialogNobg);
        pd.setMessage(message);
        pd.setBackgroundRes(R.drawable.bg_soild_70000000);
        pd.setIconSize();
        return pd;
    }

    /**
     * The back key dismisses it, but touches outside the dialog do not.
     */
    public static LoadingDialog createCancelable(Context context, String message) {
        LoadingDialog pd = createWithMessage(context, message);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }
}
