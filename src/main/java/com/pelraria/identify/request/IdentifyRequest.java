package com.pelraria.identify.request;

import com.pelraria.business.AppContext;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a real name and ID number to the signed-in account (the anti-indulgence server). The
 * callback gets the server's code ("0" bound); a refusal's message is shown.
 */
public class IdentifyRequest {

    public interface IdentifyCallback {
        void onIdentified(String code);
    }

    public void verify(String name, String idNumber, final IdentifyCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AccountManager.getInstance(AppContext.getContext()).getAccountToken());
        params.put("name", name);
        params.put("identity", idNumber);
        HttpClient.postJava(UrlConfig.BIND_IDENTITY_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String code = "-1";
                String message = "";
                try {
                    JSONObject json = new JSONObject(AppSettings.decrypt(result));
                    code = json.optString("code", "-1");
                    message = json.optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!"0".equals(code) && !message.isEmpty()) {
                    ToastUtil.showLong(message);
                }
                callback.onIdentified(code);
            }

            @Override
            public void onFailure(String message) {
                callback.onIdentified("-1");
            }
        });
    }
}
