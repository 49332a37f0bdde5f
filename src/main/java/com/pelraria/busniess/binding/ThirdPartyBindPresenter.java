/*
 * Lets a signed-in user link or unlink phone, WeChat and QQ accounts and reports each outcome to a
 * LoginCallback. The constructor caches the three current LoginInfo records from AccountManager,
 * and the click handlers choose between binding and a confirmation dialog from those fields. Each
 * successful bind refreshes the matching field and each unbind clears it, so the next click takes
 * the other path. WeChat and QQ binding run a platform login followed by ThirdBindModel.bind.
 * Phone binding goes through a LoginDialog and a LoginModel that holds this presenter as its
 * listener. A shared loading dialog is shown before each request and hidden in every result
 * handler.
 */
package com.pelraria.busniess.binding;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.view.dialog.CommonDialogs;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ProgressDialogFactory;
import com.pelraria.business.utils.social.QqSdkManager;
import com.pelraria.business.utils.social.WxApiManager;
import com.pelraria.busniess.login.LoginCallbacks;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.QqLoginManager;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.login.model.ThirdBindModel;
import com.pelraria.busniess.login.model.ThirdUnBindModel;
import com.pelraria.common.view.widget.dialog.LoginDialog;
import com.drarelin.isawit.R;

public class ThirdPartyBindPresenter implements LoginCallbacks.LoginListener {

    private AccountManager accountManager;
    private Context context;
    private LoginInfo phoneInfo;
    private LoginInfo weChatInfo;
    private LoginInfo qqInfo;
    private LoginModel thirdLoginModel;
    private LoginCallback callback;
    private LoadingDialog loadingDialog;
    private LoginDialog.LoginBuilder authDialog;
    
    /**
     * A null LoginInfo field means that account is treated as not linked by the click handlers
     * below. thirdLoginModel is given this presenter, so its results reach the LoginListener
     * overrides at the end of the class.
     */
    public ThirdPartyBindPresenter(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        if (thirdLoginModel == null) {
            thirdLoginModel = new LoginModel(context, this);
        }
        if (accountManager == null) {
            accountManager = AccountManager.getInstance(this.context);
        }

        if (phoneInfo == null) {
            phoneInfo = accountManager.getLoginInfo(1);
        }
        if (weChatInfo == null) {
            weChatInfo = accountManager.getLoginInfo(2);
        }

        if (qqInfo == null) {
            qqInfo = accountManager.getLoginInfo(3);
        }
    }


    public void onWeChatClicked() {
        if (weChatInfo == null) {  //未绑定微信
            bindWeChat();
        } else {                    //已绑定微信
            // With no QQ and no phone link, this dialog refuses the unlink and offers phone
            // binding instead. Its onConfirm path reports onUnbindFailed and tracks a close event.
            if (qqInfo == null && phoneInfo == null) {
                CommonDialogs.showNonCancelable(context, "解绑后将无法登录，请先绑定手机号", new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onUnbindFailed();
                        }
                        reportBindEvent(false ,true);
                    }

                    @Override
                    public void onCancel() {
                        bindPhone();
                        reportBindEvent(false ,false);
                    }
                }).setLeftText("取消").setRightText("去绑定").show();
            } else {
                // When another link exists, onCancel performs the real unbind and onConfirm only
                // reports onUnbindFailed. Both paths record an event.
                CommonDialogs.showNonCancelable(context, "解绑后可能影响您的提现行为", new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onUnbindFailed();
                        }
                        // phoneInfo != null picks the event id. With a phone linked and the
                        // onConfirm path, reportBindEvent(true, true) sends "3040014" with "2" and
                        // "close".
                        reportBindEvent(phoneInfo != null ,true);
                    }

                    @Override
                    public void onCancel() {
                        unbindWeChat();
                        reportBindEvent(phoneInfo != null ,false);
                    }
                }).setLeftText("取消").setRightText("确认解绑").show();
            }
        }
    }


    /**
     * bindPhone picks one of two event ids, and isClose picks the value pair: true gives
     * "2"/"close", false gives "1"/"click".
     */
    private void reportBindEvent(boolean bindPhone, boolean isClose) {
        if (bindPhone) {
            EventTracker.track("3040014", "page", "", "",isClose ? "2":"1", isClose ? "close":"click");
        } else {
            EventTracker.track("3040013", "page", "", "", isClose ? "2":"1", isClose ? "close":"click");
        }
    }


    public void onQqClicked() {
        if (qqInfo == null) {
            bindQq();
        } else {
            // Mirrors onWeChatClicked with WeChat and QQ swapped, but records no tracking events.
            if (weChatInfo == null && phoneInfo == null) {
                CommonDialogs.showNonCancelable(context, "解绑后将无法登录，请先绑定手机号", new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onUnbindFailed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        bindPhone();
                    }
                }).setLeftText("取消").setRightText("去绑定").show();
            } else {
                CommonDialogs.showNonCancelable(context, "解绑后可能影响您的提现行为", new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onUnbindFailed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        unbindQq();
                    }
                }).setLeftText("取消").setRightText("确认解绑").show();
            }
        }

    }
    /**
     * 绑定手机号码
     */
    public void bindPhone() {
        // A new builder replaces authDialog on every call, so the overrides that stop loading,
        // start the countdown or dismiss always act on the latest dialog.
        authDialog = new LoginDialog.LoginBuilder(context, true);
        authDialog.build().setListener(new LoginDialog.LoginListener() {
            @Override
            public void onSubmit(String phoneNum, String smsCode) {
                showBlockingLoading();
                // Each request shows the blocking loader first; it is hidden by whichever
                // LoginListener override the model calls back.
                thirdLoginModel.phoneLogin(phoneNum, smsCode, 1);
            }

            @Override
            public void onRequestCode(String phoneNum) {
                showBlockingLoading();
                thirdLoginModel.sendVerifyCode(phoneNum, "bind");
            }

            public void onOauthSubmit(String oauthStr) {
                showBlockingLoading();
                thirdLoginModel.oauthLogin(oauthStr, "bind");
            }

            @Override
            public void onDismiss() {
            }
        }).show();
    }

    // 绑定微信
    private void bindWeChat() {
        // If WeChat is not installed, only a toast appears: no loading is shown and callback is
        // not notified.
        if(WxApiManager.getInstance(context).isWxInstalled()) {
            showBlockingLoading();
            // Binding has two stages: the platform login returns a LoginInfo, which
            // ThirdBindModel.bind then submits. The loader stays up across both stages and is
            // hidden on failure in either stage or after success.
            LoginManager.getInstance().login(new LoginResultListener() {
                @Override
                public void onFailure(int errorCode, int platform, String errorMsg) {
                    hideLoading();
                    if (callback!=null) {
                        callback.onBindFailed();
                    }
                }

                @Override
                public void onSuccess(LoginInfo info) {
                    ThirdBindModel model = new ThirdBindModel(context);
                    model.bind(info, new LoginResultListener() {
                        @Override
                        public void onFailure(int errorCode, int platform, String errorMsg) {
                            hideLoading();
                            if(callback != null){
                                callback.onBindFailed();
                            }
                        }

                        @Override
                        public void onSuccess(LoginInfo info) {
                            // The field is re-read from AccountManager rather than taken from the
                            // returned info, so later clicks see what the account manager stored.
                            weChatInfo = AccountManager.getInstance(context).getLoginInfo(2);
                            ToastUtil.showLong(context.getString(R.string.bind_susscess));
                            if(callback != null) {
                                callback.onBindSuccess();
                            }
                            hideLoading();
                        }
                    });
                }
            });
        } else {
            ToastUtil.showLongResId(R.string.no_install_weixin);
        }
    }


    // 解绑微信
    private void unbindWeChat() {
        showBlockingLoading();
        ThirdUnBindModel model = new ThirdUnBindModel(context);
        // Uses the weChatInfo cached when the confirmation dialog was shown; this method is
        // reached only from the branch where it was non-null.
        model.unbind(weChatInfo, new LoginResultListener() {
            @Override
            public void onFailure(int errorCode, int platform, String errorMsg) {
                hideLoading();
                if (callback!=null) {
                    callback.onUnbindFailed();
                }
            }

            @Override
            public void onSuccess(LoginInfo info) {
                // Clearing the field makes the next WeChat click take the bind path.
                weChatInfo = null;
                if (callback!=null) {
                    callback.onUnbindSuccess();
                }
                ToastUtil.showLong("微信" + context.getString(R.string.unbind_susscess));
                hideLoading();
            }
        });
    }

    // 绑定qq
    private void bindQq() {
        // Re-reads the cached QQ record before login, so a record stored since construction is
        // picked up.
        if (qqInfo == null) {
            qqInfo = accountManager.getLoginInfo(3);
        }
        if(QqSdkManager.getInstance(context).isQqInstalled()){
            showBlockingLoading();
            // The cast requires context to be a BaseActivity; any other context throws
            // ClassCastException here and in showLoading.
            QqLoginManager.getInstance().login((BaseActivity) context, new LoginResultListener() {

                @Override
                public void onFailure(int errorCode, int platform, String errorMsg) {
                    hideLoading();
                    if (callback != null) {
                        callback.onBindFailed();
                    }
                }

                @Override
                public void onSuccess(LoginInfo info) {
                    ThirdBindModel model = new ThirdBindModel(context);
                    model.bind(info, new LoginResultListener() {
                        @Override
                        public void onFailure(int errorCode, int platform, String errorMsg) {
                            hideLoading();
                            if(callback != null) {
                                callback.onBindFailed();
                            }
                        }

                        @Override
                        public void onSuccess(LoginInfo info) {
                            // Unlike the WeChat path, the loader is hidden before
                            // callback.onBindSuccess runs.
                            qqInfo = AccountManager.getInstance(context).getLoginInfo(3);
                            ToastUtil.showLong(context.getString(R.string.bind_susscess));
                            hideLoading();
                            if(callback != null) {
                                callback.onBindSuccess();
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtil.showLongResId(R.string.no_install_qq);
        }
    }

    // 解绑qq
    private void unbindQq() {
        showBlockingLoading();
        ThirdUnBindModel model = new ThirdUnBindModel(context);
        model.unbind(qqInfo, new LoginResultListener() {
            @Override
            public void onFailure(int errorCode, int platform, String errorMsg) {
                hideLoading();
                if (callback!=null) {
                    callback.onUnbindFailed();
                }
            }

            @Override
            public void onSuccess(LoginInfo info) {
                // Clearing qqInfo sends the next QQ click to bindQq.
                qqInfo = null;
                ToastUtil.showLong("QQ" + context.getString(R.string.unbind_susscess));
                hideLoading();
                if (callback != null) {
                    callback.onUnbindSuccess();
                }
            }
        });
    }


    /**
     * Non-cancelable, so Back cannot remove the loader while a request is in flight.
     */
    public void showBlockingLoading() {
        showLoading(false);
    }

    public void showLoading(boolean loadingDialogCanCancelable) {
        // Returns without showing anything when the activity reports itself invalid.
        if (((BaseActivity)context).isInvalid()){
            return;
        }
        try {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialogFactory.create(context);
            }
            // Cancelability is reapplied on each call, because a dialog that was not dismissed is
            // reused.
            loadingDialog.setCancelable(loadingDialogCanCancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Nulling forces the next showLoading to build a fresh dialog. A dialog that
                // exists but is not showing is kept for reuse.
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(String errorMsg) {
        hideLoading();
        if (authDialog != null) {
            // authDialog stays open with its spinner stopped, so the user can retry.
            authDialog.stopLoading();
        }
    }

    @Override
    public void onCodeSent(String data) {
        hideLoading();
        if (authDialog != null) {
            // The resend countdown starts only after the model reports the code as sent.
            authDialog.startCountdown();
        }
    }

    @Override
    public void onBindSuccess(String message) {
        // Refreshing phoneInfo lets later unlink checks count the phone as linked.
        phoneInfo = accountManager.getLoginInfo(1);
        if (authDialog != null) {
            authDialog.dismiss();
        }
        if (callback != null) {
            callback.onBindSuccess();
        }
        hideLoading();
        // A non-empty message from the model is preferred; otherwise the default bind-success
        // string is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showLong(message);
        } else {
            ToastUtil.showLongResId(R.string.bind_susscess);
        }
    }

    @Override
    public void onBindFailed(String oauthStr, String errorMsg) {
        // authDialog is not dismissed on failure, so the user can correct the input and submit
        // again.
        hideLoading();
        if (callback != null) {
            callback.onBindFailed();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showLong(errorMsg);
        }
    }
}
