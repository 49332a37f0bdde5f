package com.pelraria.busniess.login.manager;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.utils.social.WxApiManager;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The WeChat sign-in: asks WeChat for an auth code; WXEntryActivity turns WeChat's answer into a
 * token (LoginHelper.handleAuthToken hands it here) and then reports the end, which goes to the
 * one pending listener.
 */
public class LoginManager {

    private static final String[] FAILURES = {"", "取消登录", "微信授权失败"};

    private static LoginManager instance;

    private LoginResultListener resultListener;
    private LoginInfo authResult;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Starts a WeChat sign-in; the listener hears its end. */
    public void login(LoginResultListener listener) {
        resultListener = listener;
        authResult = null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        if (!WxApiManager.getInstance(AppContext.getContext()).getWxApi().sendReq(req)) {
            onLoginFailed(2);
        }
    }

    /** The sign-in WeChat's token stands for (from LoginHelper.handleAuthToken). */
    public void setAuthResult(LoginInfo info) {
        authResult = info;
    }

    public void onLoginSuccess() {
        LoginResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onSuccess(authResult);
        }
    }

    /** @param type 1 cancelled, 2 refused or failed */
    public void onLoginFailed(int type) {
        LoginResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onFailure(type, 2, type > 0 && type < FAILURES.length ? FAILURES[type] : "");
        }
    }
}
