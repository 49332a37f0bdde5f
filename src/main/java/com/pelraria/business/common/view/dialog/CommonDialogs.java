/*
 * Builds preconfigured CommonDialog and CommonSingleBtnDialog instances and maps their button
 * events onto one DialogCallback. Each public method passes only a message and uses null for the
 * title and button texts. Because the dialog setters skip null, those parts keep the texts from
 * their layouts. Every path calls build() before any setter, as both dialog classes require. The
 * dialog is returned without being shown, so the caller must call show().
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

/**
 * Dialog 统一管理工厂类
 */
public class CommonDialogs {

    /**
     * 只带内容文字的双按钮弹窗
     */
    public static CommonDialog showConfirm(Context context, String msg, DialogCallback callback) {
        // Title and both button labels are null, so only the content text replaces the layout
        // defaults.
        return createDialog(context, null, msg, null, null, callback);
    }

    private static CommonDialog createDialog(Context context, String title, String content,
                                            String confirmText, String cancelText, DialogCallback callback) {
        CommonDialog defaultDialog = new CommonDialog(context);
        // build() heads the chain because the setters write into views and a Dialog that build()
        // creates.
        defaultDialog.build()
                .setTitle(title)
                .setContent(content)
                .setLeftText(confirmText)
                .setRightText(cancelText)
                .setListener(new CommonDialog.ButtonListener() {
                    // Fires for both the left button and the close icon, since CommonDialog routes
                    // both to onLeftClick.
                    @Override
                    public void onLeftClick() {
                        // The dialog is dismissed before the callback runs, so a callback that
                        // opens another dialog will not have this one stacked beneath it.
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

        return defaultDialog;
    }

    /**
     * Same as showConfirm except that the dialog cannot be cancelled.
     */
    public static CommonDialog showNonCancelable(Context context, String msg, DialogCallback callback) {
        return createNonCancelableDialog(context, null, msg, null, null, callback);
    }

    /**
     * 创建不可取消的弹窗
     */
    private static CommonDialog createNonCancelableDialog(Context context, String title, String content,
                                               String confirmText, String cancelText, DialogCallback callback) {
        CommonDialog defaultDialog = new CommonDialog(context);
        defaultDialog.build()
                .setTitle(title)
                .setContent(content)
                .setLeftText(confirmText)
                .setRightText(cancelText)
                .setCancelable(false)
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

        return defaultDialog;
    }

    /**
     * 只带内容文字的单按钮弹窗，不可取消
     */
    public static CommonSingleBtnDialog showSingleButton(Context context, String msg, DialogCallback callback) {
        // Only the content text is supplied; the title and the button label keep their layout
        // defaults.
        return createSingleButtonDialog(context, null, msg, null, callback);
    }

    private static CommonSingleBtnDialog createSingleButtonDialog(Context context, String title, String content,
                                                           String confirmText, DialogCallback callback) {
        CommonSingleBtnDialog defaultDialog = new CommonSingleBtnDialog(context);
        defaultDialog.build()
                .setTitle(title)
                .setContent(content)
                .setRightText(confirmText)
                .setCancelable(false)
                .setListener(new CommonSingleBtnDialog.SingleButtonListener() {
                    @Override
                    public void onClose() {
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        defaultDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

        return defaultDialog;
    }

    /**
     * For the two-button dialogs, onConfirm fires on the left button or the close icon and
     * onCancel on the right button. A null callback is allowed, and the dialog still dismisses
     * itself.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

}
