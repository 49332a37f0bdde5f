/*
 * Builds a centred, screen-wide dialog with two text fields, a confirm button and a close icon. On
 * confirm, Builder checks that both fields are non-empty and passes them to
 * IdentifyRequest.verify. The code that verify returns is forwarded to the callback registered
 * with setCallback. The close icon dismisses the dialog through dismissDialog. Like the login
 * dialog, dismissing closes the soft keyboard first.
 */
package com.pelraria.identify.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.StringUtils;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.utils.ResourceUtil;
import com.pelraria.identify.request.IdentifyRequest;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.widget.StrokeTextView;
import com.drarelin.isawit.R;

import java.util.Observable;
import java.util.Observer;

public class AntiBindIdentityDialog extends Dialog {

    /**
     * Private, so instances are created only by Builder.build.
     */
    private AntiBindIdentityDialog(Context context, int styleId) {
        super(context, styleId);
    }

    @Override
    public void dismiss() {
        // Uses the focused input field's window token to close the soft keyboard before the window
        // is removed.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Implements Observer, but its update method does nothing, so any notifications it receives
     * have no effect.
     */
    public static class Builder implements View.OnClickListener, Observer {

        private AntiBindIdentityDialog dialog;
        private Context context;

        EditText phoneEdit;
        EditText codeEdit;

        private StrokeTextView confirmButton;
        private IdentifyRequest.IdentifyCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The width is the full screen width and the height comes from the dp_395 dimension. The
         * dialog is centred and not shown; no dismiss listener is set.
         */
        public Builder build() {
            dialog = new AntiBindIdentityDialog(context, R.style.InputDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bind_identity_layout, null);
            bindViews(contentView);
            int width = ScreenUtils.getScreenWidth(context);
            int height = context.getResources().getDimensionPixelSize(R.dimen.dp_395);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(contentView, param);
            dialog.getWindow().setGravity(Gravity.CENTER);
            return this;
        }


        /**
         * 绑定View
         */
        private void bindViews(View parentView) {
            phoneEdit = parentView.findViewById(R.id.edit_phone);
            codeEdit = parentView.findViewById(R.id.edit_identifyCode);
            // The close icon's id comes from a different R class, and onClick matches against that
            // same id.
            ImageView closeBtn = parentView.findViewById(com.fenvenex.shadow.dialog.R.id.iv_close);
            closeBtn.setOnClickListener(this);
            confirmButton = parentView.findViewById(R.id.btn_sure);
            confirmButton.setShaderColor(context.getResources().getColor(com.pelraria.business.R.color.color_996021));
            confirmButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_sure:
                    submit();
                    break;
                case com.fenvenex.shadow.dialog.R.id.iv_close:
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }

        /**
         * 获取提交结果
         */
        private void submit() {
            // Only emptiness is checked, not format. An empty phoneEdit shows the name_waring
            // toast and sends no request.
            String phoneString = phoneEdit.getText().toString();
            String codeString = codeEdit.getText().toString();

            if (StringUtils.isNullOrEmpty(phoneString)) {
                ToastUtil.showLong(ResourceUtil.getStringRes(R.string.name_waring));
                return;
            }
            if (StringUtils.isNullOrEmpty(codeString)) {
                ToastUtil.showLong(ResourceUtil.getStringRes(R.string.identify_error_waring));
                return;
            }
            // The callback field is read when the result arrives, so a callback set after submit
            // still receives it; if none is set, the code is dropped. The confirm button stays
            // enabled, so each tap sends another verify request.
            new IdentifyRequest().verify(phoneString, codeString, new IdentifyRequest.IdentifyCallback() {
                @Override
                public void onIdentified(String code) {
                    if (callback != null) callback.onIdentified(code);
                }
            });
        }

        public Builder setCallback(IdentifyRequest.IdentifyCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void update(Observable o, Object arg) {
        }

        // 按需关闭弹窗
        public void dismissDialog() {
            try {
                // Dismisses only a showing dialog; one that was built but not shown stays
                // referenced. After a dismissal, dialog is null, so show does nothing until build
                // runs again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        // 按需显示弹窗
        public Builder show() {
            // Returns the builder for chaining; does nothing before build, and exceptions thrown
            // while showing are swallowed.
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
            return this;
        }

    }
}
