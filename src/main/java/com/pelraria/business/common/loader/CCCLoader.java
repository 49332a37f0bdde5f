package com.pelraria.business.common.loader;

import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reloads the signed-in user's profile (nickname, avatar) from the user-data server; a change is
 * saved to the account and published as event 12 (profile changed).
 */
public class CCCLoader {

    private static final CCCLoader instance = new CCCLoader();

    public static CCCLoader getInstance() {
        return instance;
    }

    public void load() {
        final AccountManager manager = AccountManager.getInstance(AppContext.getContext());
        if (!manager.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", manager.getAccountToken());
        HttpClient.postJava(UrlConfig.USER_DATA_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(AppSettings.decrypt(result));
                    JSONObject data = json.optJSONObject("data");
                    if (!"0".equals(json.optString("code")) || data == null || !manager.isLogin()) {
                        return;
                    }
                    AccountInfo account = manager.getAccountInfo();
                    String nickname = data.optString("nickname", account.nickname);
                    String avatar = data.optString("avatar", account.avatar);
                    if (!TextUtils.equals(nickname, account.nickname) || !TextUtils.equals(avatar, account.avatar)) {
                        account.nickname = nickname;
                        account.avatar = avatar;
                        manager.setAccountInfo(account);
                        AppController.getInstance().publishState(12);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
