package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginResultListener;

/**
 * Binds a third-party sign-in (WeChat, QQ) to the signed-in account.
 */
public class ThirdBindModel {

    private final Context context;

    public ThirdBindModel(Context context) {
        this.context = context;
    }

    public void bind(LoginInfo info, LoginResultListener listener) {
        ThirdUnBindModel.send(context, UrlConfig.BIND_OTHER_URL, info, listener);
    }
}
