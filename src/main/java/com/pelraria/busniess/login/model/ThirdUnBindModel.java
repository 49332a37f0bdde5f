package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.pelraria.busniess.login.helper.LoginHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Unbinds a third-party sign-in from the signed-in account.
 */
public class ThirdUnBindModel {

    private final Context context;

    public ThirdUnBindModel(Context context) {
        this.context = context;
    }

    public void unbind(LoginInfo info, LoginResultListener listener) {
        send(context, UrlConfig.UNBIND_OTHER_URL, info, listener);
    }

    /** Sends the sign-in (type, openid, token) with the account's token; the account sent back is saved. */
    static void send(Context context, String url, final LoginInfo info, final LoginResultListener listener) {
        final AccountManager manager = AccountManager.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("lt", manager.getAccountToken());
        params.put("type", String.valueOf(info.type));
        params.put("openid", info.openId == null ? "" : info.openId);
        params.put("access_token", info.accessToken == null ? "" : info.accessToken);
        LoginHelper.post(url, params, new LoginHelper.ReplyHandler() {
            @Override
            public void onReply(String code, String message, JSONObject data) {
                if ("0".equals(code)) {
                    if (data != null) {
                        LoginHelper.saveAccount(data, manager.getCurPlatform());
                    }
                    listener.onSuccess(info);
                } else {
                    listener.onFailure(2, info.type, message);
                }
            }

            @Override
            public void onError(String message) {
                listener.onFailure(2, info.type, message);
            }
        });
    }
}
