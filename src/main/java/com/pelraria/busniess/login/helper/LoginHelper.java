package com.pelraria.busniess.login.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.busniess.login.callback.LoginResultListener;
import com.pelraria.busniess.login.manager.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account server's side of signing in: the requests (reply {code, message, data}, code "0"
 * ok), saving the account it sends, the login with the stored token at start, and the token a
 * third-party sign-in (WeChat, QQ) brings back.
 */
public class LoginHelper {

    /** Published when the token login at start is done: logged in, refused, or not reached. */
    public static final int EVENT_TOKEN_LOGIN_OK = 2;
    public static final int EVENT_TOKEN_LOGIN_REFUSED = 3;
    public static final int EVENT_TOKEN_LOGIN_FAILED = 35;

    /** The server's answer to one request. */
    public interface ReplyHandler {
        void onReply(String code, String message, JSONObject data);

        void onError(String message);
    }

    /** Posts to the account server (common params merged, Java scheme) and opens its answer. */
    public static void post(String url, Map<String, String> params, final ReplyHandler handler) {
        HttpClient.postJava(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String text = AppSettings.decrypt(result);
                if (TextUtils.isEmpty(text)) {
                    handler.onError("");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    handler.onReply(json.optString("code"), json.optString("message"), json.optJSONObject("data"));
                } catch (Exception e) {
                    handler.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                handler.onError(message);
            }
        });
    }

    /**
     * Saves the account the server sent (data of a login reply), signed in with platform. Its
     * raw JSON is kept as the account's server data for the H5 page.
     */
    public static AccountInfo saveAccount(JSONObject data, int platform) {
        AccountInfo info = new AccountInfo();
        info.uid = data.optString("uid");
        info.token = data.optString("token");
        info.nickname = data.optString("nickname");
        info.avatar = data.optString("avatar");
        info.invite_code = data.optString("invite_code");
        info.vip = data.optBoolean("vip");
        info.guest = data.optBoolean("guest");
        info.have_invited = data.optBoolean("have_invited");
        info.online = data.optBoolean("online", true);
        info.cur_platform = platform;
        info.server_data = data.toString();
        JSONArray logins = data.optJSONArray("logins");
        for (int i = 0; logins != null && i < logins.length(); i++) {
            JSONObject item = logins.optJSONObject(i);
            if (item == null) {
                continue;
            }
            LoginInfo login = new LoginInfo();
            login.type = item.optInt("type");
            login.nickname = item.optString("nickname");
            login.figureurl = item.optString("figureurl");
            login.openId = item.optString("openid");
            login.unionid = item.optString("unionid");
            info.logins.add(login);
        }
        AccountManager.getInstance(AppContext.getContext()).setAccountInfo(info);
        return info;
    }

    /**
     * Logs in again with the stored account's token. Refused: the account is dropped. Not
     * reached: the stored account stays. Either way the end is published (2 ok, 3 refused, 35
     * failed) and told to the listener when there is one.
     */
    public static void login(Activity activity, final LoginResultListener listener) {
        final AccountManager manager = AccountManager.getInstance(AppContext.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("lt", manager.getAccountToken());
        post(UrlConfig.LOGIN_WITH_TOKEN_URL, params, new ReplyHandler() {
            @Override
            public void onReply(String code, String message, JSONObject data) {
                if ("0".equals(code) && data != null) {
                    saveAccount(data, manager.getCurPlatform());
                    AppController.getInstance().publishState(EVENT_TOKEN_LOGIN_OK);
                    if (listener != null) {
                        listener.onSuccess(manager.getLoginInfo(manager.getCurPlatform()));
                    }
                } else {
                    manager.logout();
                    AppController.getInstance().publishState(EVENT_TOKEN_LOGIN_REFUSED);
                    if (listener != null) {
                        listener.onFailure(2, manager.getCurPlatform(), message);
                    }
                }
            }

            @Override
            public void onError(String message) {
                AppController.getInstance().publishState(EVENT_TOKEN_LOGIN_FAILED);
                if (listener != null) {
                    listener.onFailure(2, manager.getCurPlatform(), message);
                }
            }
        });
    }

    /**
     * The token a third-party sign-in brought back (type 2 WeChat, 3 QQ): handed to the
     * LoginManager as that sign-in's result, which tells its listener when the sign-in ends.
     */
    public static void handleAuthToken(Context context, int type, Oauth2AccessToken token) {
        LoginInfo info = new LoginInfo();
        info.type = type;
        info.openId = token.getUid();
        info.accessToken = token.getToken();
        LoginManager.getInstance().setAuthResult(info);
    }
}
