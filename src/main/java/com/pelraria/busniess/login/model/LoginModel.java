package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.LoginCallbacks;
import com.pelraria.busniess.login.helper.LoginHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone sign-in and bind requests to the account server; their ends go to the listener until
 * release. A failed code request or login is told both as a failed request and as the server's
 * refusal (code and message; "" code when the server was not reached).
 */
public class LoginModel {

    private final Context context;
    private LoginCallbacks.LoginListener listener;

    public LoginModel(Context context, LoginCallbacks.LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Asks the server to text a code to the phone; scene is what it is for ("login", "bind"). */
    public void sendVerifyCode(String mobile, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", scene);
        LoginHelper.post(UrlConfig.SEND_SMS_URL, params, new LoginHelper.ReplyHandler() {
            @Override
            public void onReply(String code, String message, JSONObject data) {
                if (listener == null) {
                    return;
                }
                if ("0".equals(code)) {
                    listener.onCodeSent(message);
                } else {
                    failed(code, message);
                }
            }

            @Override
            public void onError(String message) {
                failed("", message);
            }
        });
    }

    /** Logs in with the phone and the code texted to it; the account is saved. */
    public void login(String mobile, String code, String captchaRid, String confirmFlag) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("rid", captchaRid == null ? "" : captchaRid);
        params.put("confirm", confirmFlag == null ? "0" : confirmFlag);
        LoginHelper.post(UrlConfig.LOGIN_WITH_MESSAGE_URL, params, new LoginHelper.ReplyHandler() {
            @Override
            public void onReply(String replyCode, String message, JSONObject data) {
                if (listener == null) {
                    return;
                }
                if ("0".equals(replyCode) && data != null) {
                    LoginHelper.saveAccount(data, 1);
                    listener.onLoginSuccess("");
                } else {
                    failed(replyCode, message);
                }
            }

            @Override
            public void onError(String message) {
                failed("", message);
            }
        });
    }

    /** Binds the phone (with its texted code) to the signed-in account. */
    public void phoneLogin(String phone, String code, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AccountManager.getInstance(context).getAccountToken());
        params.put("mobile", phone);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        bind(UrlConfig.BIND_MOBILE_URL, params, null);
    }

    /** Binds the third-party sign-in its auth text stands for to the signed-in account. */
    public void oauthLogin(String oauthStr, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AccountManager.getInstance(context).getAccountToken());
        params.put("oauth", oauthStr);
        params.put("action", action);
        bind(UrlConfig.BIND_OTHER_URL, params, oauthStr);
    }

    public void release() {
        listener = null;
    }

    private void bind(String url, Map<String, String> params, final String oauthStr) {
        final AccountManager manager = AccountManager.getInstance(context);
        LoginHelper.post(url, params, new LoginHelper.ReplyHandler() {
            @Override
            public void onReply(String code, String message, JSONObject data) {
                if (listener == null) {
                    return;
                }
                if ("0".equals(code)) {
                    if (data != null) {
                        LoginHelper.saveAccount(data, manager.getCurPlatform());
                    }
                    listener.onBindSuccess(message);
                } else {
                    listener.onBindFailed(oauthStr, message);
                }
            }

            @Override
            public void onError(String message) {
                if (listener != null) {
                    listener.onRequestFailed(message);
                }
            }
        });
    }

    private void failed(String code, String message) {
        if (listener != null) {
            listener.onRequestFailed(message);
            listener.onLoginFailed(code, message);
        }
    }
}
