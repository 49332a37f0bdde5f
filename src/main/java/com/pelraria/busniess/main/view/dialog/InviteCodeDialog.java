/*
 * Collects an invite code in a fixed-size dialog that cannot be cancelled, and passes the code to
 * an InviteSubmitListener once it passes validation. The submit view is dimmed and disabled while
 * the field is empty. onSubmitClick rechecks for an empty field and StringUtils.isNineDigits
 * before calling the listener and dismissing. Each show, submit tap and dismiss is tracked under
 * event "4010003".
 */
package com.pelraria.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.StringUtils;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.common.toast.ToastUtil;
import com.drarelin.isawit.R;

/**
 * Invite-code input dialog.
 */
public class InviteCodeDialog extends Dialog {

    private InviteSubmitListener listener;
    private Context context;
    private EditText inputEdit;
    private TextView submitView;
    private ImageView closeView;

    public InviteCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_invite, null);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(1);
        this.setContentView(view);
        bindViews(view);
        setupWindow();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Every dismiss, including the one after a successful submit, tracks "close".
        setOnDismissListener(dialog -> onDismissed(dialog));
        // Tracked at construction time, not when show() is called.
        trackEvent("show");
    }

    private void onDismissed(DialogInterface dialog) {
        trackEvent("close");
    }

    public void setOnSubmitListener(InviteSubmitListener listener) {
        this.listener = listener;
    }

    private void setupWindow() {
        // Color 0 is fully transparent, leaving the inflated layout's own background visible at
        // the fixed login_dialog width and height.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int width = context.getResources().getDimensionPixelSize(R.dimen.login_dialog_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.login_dialog_height);
        this.getWindow().setLayout(width, height);
    }

    private void bindViews(View root) {
        inputEdit = root.findViewById(R.id.dialog_edit_text);
        submitView = root.findViewById(R.id.dialog_submit);
        closeView = root.findViewById(com.fenvenex.shadow.dialog.R.id.iv_close);

        closeView.setOnClickListener(v -> onCloseClick(v));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the first edit, the submit view's enabled state comes from the layout;
                // after that, an empty field keeps submit disabled at half opacity.
                if (s == null || StringUtils.isNullOrEmpty(s.toString())) {
                    submitView.setAlpha(0.5f);
                    submitView.setEnabled(false);
                } else {
                    submitView.setAlpha(1.0f);
                    submitView.setEnabled(true);
                }
            }
        });
        submitView.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        String code = inputEdit.getText().toString();
        // The click is tracked before validation, so rejected codes are counted too.
        trackEvent("click");
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showLong("请输入邀请码");
            return;
        }
        // An invalid code shows a toast and keeps the dialog open for correction.
        if (!StringUtils.isNineDigits(code)) {
            ToastUtil.showLong("邀请码不合法");
            return;
        }
        // The listener receives the code before dismiss, so it runs while the dialog is still
        // showing; with no listener the code is dropped, but the dialog still closes.
        if (listener != null) {
            listener.onSubmit(code);
        }
        dismiss();
    }

    private void trackEvent(String action) {
        EventTracker.track("4010003", action);
    }

    public interface InviteSubmitListener {
        void onSubmit(String inviteCode);
    }
}
