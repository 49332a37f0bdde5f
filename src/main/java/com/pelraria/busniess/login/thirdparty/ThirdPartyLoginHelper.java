package com.pelraria.busniess.login.thirdparty;

import android.app.Activity;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.QqLoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to the app with a third-party sign-in: the platform's own sign-in (2 WeChat, 3 QQ),
 * then the account server's login with it; the account is saved.
 */
public class ThirdPartyLoginHelper {

    public void login(Activity activity, final int platform, final LoginResultListener listener) {
        LoginResultListener afterAuth = new LoginResultListener() {
            @Override
            public void onSuccess(LoginInfo info) {
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(platform));
                params.put("openid", info == null || info.openId == null ? "" : info.openId);
                params.put("access_token", info == null || info.accessToken == null ? "" : info.accessToken);
                LoginHelper.post(UrlConfig.LOGIN_WITH_OTHER_ACCOUNT_URL, params, new LoginHelper.ReplyHandler() {
                    @Override
                    public void onReply(String code, String message, JSONObject data) {
                        if ("0".equals(code) && data != null) {
                            LoginHelper.saveAccount(data, platform);
                            listener.onSuccess(info);
                        } else {
                            listener.onFailure(2, platform, message);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        listener.onFailure(2, platform, message);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, int type, String errorMsg) {
                listener.onFailure(errorCode, type, errorMsg);
            }
        };
        if (platform == 3) {
            QqLoginManager.getInstance().login((BaseActivity) activity, afterAuth);
        } else {
            LoginManager.getInstance().login(afterAuth);
        }
    }
}
