package com.pelraria.busniess.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

/**
 * The outcome of a third-party sign-in (WeChat, QQ) or of a request made with it.
 */
public interface LoginResultListener {
    void onSuccess(LoginInfo info);

    /**
     * @param errorCode 1 cancelled, 2 refused or failed
     * @param platform  the sign-in type (2 WeChat, 3 QQ)
     */
    void onFailure(int errorCode, int platform, String errorMsg);
}
