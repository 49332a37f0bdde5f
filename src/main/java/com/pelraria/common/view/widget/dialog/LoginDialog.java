/*
 * Provides a fixed-size, centred phone login dialog and a builder that drives it. LoginBuilder
 * inflates the views and checks the phone and code input. Only input that passes its checks
 * reaches a LoginListener, which sends the code request and the submit. The builder never starts
 * the 60-second resend countdown itself: the caller starts it with startCountdown and resets it
 * with stopLoading. Calls are expected in order: construct, setListener, build, then show; show,
 * hideDialog and dismiss do nothing before build. The dismiss listener tells the LoginListener and
 * cancels the countdown, and the dialog's own dismiss closes the soft keyboard first.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.StringUtils;
import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.widget.StrokeTextView;
import com.drarelin.isawit.R;

public class LoginDialog extends Dialog {

    /**
     * Private, so instances are created only by LoginBuilder.build.
     */
    private LoginDialog(Context context, int styleId) {
        super(context, styleId);
    }

    @Override
    public void dismiss() {
        // EditText extends TextView, so when either input field has focus, its window token is
        // used to close the soft keyboard before the window is removed.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public static class LoginBuilder implements View.OnClickListener {

        private LoginDialog dialog;
        private Context context;
        EditText phoneEdit;
        EditText codeEdit;
        TextView getCodeButton;
        ImageView titleIcon;
        private ConstraintLayout inputLayout;
        private ViewStub nicknameStub;
        private CountDownTimer countDownTimer;
        private String unit = "s";
        private int retryCount = 1;

        /**
         * needShowNickname is kept in from, and build uses it to choose between the bind and login
         * title icon and confirm text.
         */
        public LoginBuilder(Context context, boolean needShowNickname) {
            this.context = context;
            from = needShowNickname;
        }

        private LoginListener listener;
        StrokeTextView confirmButton;
        private boolean from;

        public LoginBuilder setListener(LoginListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every event uses the same fixed id and "page" key, and only the title and event vary;
         * tapping confirm, for example, sends "click" with "determine".
         */
        public void trackEvent(String event, String title) {
            EventTracker.track("1010004", "page", title, event);
        }

        /**
         * Each call creates a new dialog at the sizes given by the login dimens, but does not show
         * it; show must be called separately.
         */
        public LoginBuilder build() {
            dialog = new LoginDialog(context, R.style.InputDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
            bindViews(contentView);
            int width = context.getResources().getDimensionPixelSize(R.dimen.login_dialog_width);
            int height = context.getResources().getDimensionPixelSize(R.dimen.login_dialog_height);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(contentView, param);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Cancelling the countdown here stops the timer from rewriting the button of a dialog
            // that has closed.
            dialog.setOnDismissListener(di -> onDialogDismissed(di));
            if (from) {
                titleIcon.setImageResource(com.pelraria.business.R.drawable.bind_title_icon);
                confirmButton.setText("确认绑定");
            } else {
                titleIcon.setImageResource(com.pelraria.business.R.drawable.login_title_icon);
                confirmButton.setText("确定");
            }
            confirmButton.setShaderWidth(6);
            confirmButton.setShaderColor(context.getResources().getColor(com.pelraria.business.R.color.color_996021));
            trackEvent("show", "");
            return this;
        }

        private void onDialogDismissed(DialogInterface di) {
            if (listener != null) listener.onDismiss();
            cancelCountdown();
        }


        /**
         * 绑定View
         */
        private void bindViews(View root) {
            phoneEdit = root.findViewById(R.id.edit_phone);
            codeEdit = root.findViewById(R.id.edit_identifyCode);
            getCodeButton = root.findViewById(R.id.tv_get_identifyCode);
            titleIcon = root.findViewById(R.id.iv_top_title);
            confirmButton = root.findViewById(R.id.btn_sure);
            inputLayout = root.findViewById(R.id.cl_login_input);
            nicknameStub = root.findViewById(R.id.vs_nickname);
            getCodeButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tracking happens after submit or requestCode returns, so the click is logged whether
            // or not validation passed.
            switch (id) {
                case R.id.btn_sure:
                    submit();
                    trackEvent("click", "determine");
                    break;
                case R.id.tv_get_identifyCode:
                    requestCode();
                    trackEvent("click", "Get captcha");
                default:
                    break;
            }
        }

        /**
         * 数据提交
         */
        private void submit() {
            // Checks run in this order and the first failure shows a toast and returns. With a
            // valid phone and an empty code, for example, only the enter-code toast appears and
            // the network is never checked.
            String phoneString = phoneEdit.getText().toString();
            String codeString = codeEdit.getText().toString();
            if (!StringUtils.isPhoneNumber(phoneString)) {
                ToastUtil.showLong("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(codeString)) {
                ToastUtil.showLong("请输入验证码");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showLong("当前网络不好，请检查网络");
                return;
            }
            if (listener != null) {
                listener.onSubmit(phoneString, codeString);
            }
        }

        /**
         * Uses the same phone and network checks, but needs no code. Focus moves to the code field
         * before the listener runs, and the countdown is not started here.
         */
        private void requestCode() {
            String phoneString = phoneEdit.getText().toString();
            if (!StringUtils.isPhoneNumber(phoneString)) {
                ToastUtil.showLong("请输入正确的手机号");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showLong("当前网络不好，请检查网络");
                return;
            }
            codeEdit.requestFocus();
            if (listener != null) {
                listener.onRequestCode(phoneEdit.getText().toString());
            }
        }

        public void startCountdown() {
            // Any running timer is cancelled first, so restarting does not leave two timers
            // writing to the same button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 60,000 ms in total, with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 42,700 ms left shows "42s". The button is
                    // disabled again on every tick, so it cannot be tapped until the countdown
                    // finishes or is reset.
                    long result = millisUntilFinished / 1000;
                    if (getCodeButton != null) {
                        getCodeButton.setText(result + unit);
                        getCodeButton.setEnabled(false);
                    }
                }

                @Override
                public void onFinish() {
                    if (getCodeButton != null) {
                        // When the countdown ends, the label goes back to the get-code string and
                        // the button can be tapped again.
                        getCodeButton.setText(AppContext.getContext().getString(R.string.get_smscode));
                        getCodeButton.setEnabled(true);
                    }
                }
            };
            countDownTimer.start();
        }

        private void cancelCountdown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        /**
         * Clears dialog and listener, so later show and hideDialog calls do nothing until build
         * runs again. "close" is tracked only when a dialog existed. If dialog.dismiss throws, the
         * exception is swallowed and the fields stay set.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    listener = null;
                    trackEvent("close", "");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Does nothing before build or after dismiss; exceptions thrown while showing are
         * swallowed.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Hides the dialog without closing it (show() brings it back), e.g. while a captcha is
         * on top.
         */
        public void hideDialog() {
            // Dialog.hide does not fire the dismiss listener, so the countdown keeps running and
            // onDismiss is not called.
            if (dialog != null) {
                dialog.hide();
            }
        }

        /**
         * A request of the dialog failed: no code is on its way, so the countdown ends and the
         * code can be asked for again.
         */
        public void stopLoading() {
            // Applies the same reset as the timer's onFinish, but straight away.
            cancelCountdown();
            if (getCodeButton != null) {
                getCodeButton.setText(AppContext.getContext().getString(R.string.get_smscode));
                getCodeButton.setEnabled(true);
            }
        }

        public void clearCode() {
            // The null check lets this be called before build without failing.
            if (codeEdit != null) codeEdit.setText("");
        }
    }

    /**
     * onSubmit receives only a phone that passed isPhoneNumber, together with a non-empty code,
     * after the network check passed. onRequestCode receives a phone that passed the same checks.
     * onDismiss comes from the dialog's dismiss listener.
     */
    public interface LoginListener {

        void onSubmit(String phone, String code);

        void onRequestCode(String phone);

        void onDismiss();
    }
}
