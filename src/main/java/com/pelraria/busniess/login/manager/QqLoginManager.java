package com.pelraria.busniess.login.manager;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.utils.social.QqSdkManager;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The QQ sign-in through the QQ SDK: its answer (openid, access token) becomes a LoginInfo of
 * type 3 for the listener.
 */
public class QqLoginManager {

    private static QqLoginManager instance;

    public static synchronized QqLoginManager getInstance() {
        if (instance == null) {
            instance = new QqLoginManager();
        }
        return instance;
    }

    public void login(BaseActivity activity, final LoginResultListener listener) {
        QqSdkManager.getInstance(activity.getApplicationContext()).getTencent().login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                LoginInfo info = new LoginInfo();
                info.type = 3;
                info.openId = json.optString("openid");
                info.accessToken = json.optString("access_token");
                listener.onSuccess(info);
            }

            @Override
            public void onError(UiError error) {
                listener.onFailure(2, 3, error.errorMessage);
            }

            @Override
            public void onCancel() {
                listener.onFailure(1, 3, "取消登录");
            }
        });
    }
}
