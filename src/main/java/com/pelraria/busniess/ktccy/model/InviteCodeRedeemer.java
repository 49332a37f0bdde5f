/*
 * Redeems an invite code for the signed-in account and reports the outcome through a
 * RedeemCallback while showing toasts to the user. redeemCode ignores calls while a request is in
 * flight, stores the listener in a field, and posts the code together with the session and device
 * values from buildCommonParams. The reply is decrypted and read as JSON: code "0" with a data
 * object yields onRedeemSuccess with its money value, and the other outcomes, including network
 * failure, yield onRedeemFailed. clearCallback lets a caller detach before the reply arrives.
 */
package com.pelraria.busniess.ktccy.model;

import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.drarelin.isawit.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeRedeemer {

    private RedeemCallback callback;
    /**
     * Set before the request is posted and cleared first thing in both handlers, so a second
     * redeemCode while one is pending is ignored without any callback.
     */
    private boolean requesting = false;

    public void redeemCode(String inviteCode, RedeemCallback listener) {
        if (!AppCommonParams.isLoggedIn()) return;
        if (requesting) return;
        this.callback = listener;
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        params.put("from", "4");
        params.put("code", inviteCode);
        // Added after the request-specific keys; none of the keys overlap, so nothing is
        // overwritten.
        params.putAll(buildCommonParams());
        HttpClient.postJava(UrlConfig.INVITATION_CODE_TYPE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                requesting = false;
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showLong("填写邀请码错误");
                    // The field is read, not the listener passed to this call, so clearCallback
                    // stops it.
                    if (callback != null) callback.onRedeemFailed();
                    return;
                }
                String decrypted = AppSettings.decrypt(response);
                try {
                    JSONObject json = new JSONObject(decrypted);
                    String code = json.optString("code");
                    String tips = json.optString("message");
                    // Only code "0" counts as success; for any other code the server's message is
                    // shown, falling back to the generic error text when it is empty.
                    if ("0".equals(code)) {
                        ToastUtil.showLong("接受邀请成功");
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // optInt returns 0 when money is missing or not numeric, so a success
                            // can report 0.
                            int money = data.optInt("money");
                            if (callback != null) {
                                callback.onRedeemSuccess(money);
                            }
                            return;
                        }
                    } else {
                        ToastUtil.showLong(TextUtils.isEmpty(tips) ? "填写邀请码错误" : tips);
                        if (callback != null) callback.onRedeemFailed();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when the body is not valid JSON or the success reply carries no data
                // object; both end as failures.
                ToastUtil.showLong("填写邀请码错误");
                if (callback != null) callback.onRedeemFailed();
            }

            @Override
            public void onFailure(String msg) {
                requesting = false;
                if (callback != null) callback.onRedeemFailed();
                // Network failures notify the callback before the toast, the reverse of the order
                // used for server errors.
                ToastUtil.showLong(AppContext.getContext().getResources().getString(R.string.bad_net_work));
            }
        });
    }

    /**
     * Overridable by subclasses; collects the session, device and install values sent with each
     * redeem request, with isKeyguardSecure sent as the text "true" or "false".
     */
    protected Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("laststat", AppCommonParams.getSessionId());
        params.put("thisstat", AppCommonParams.getUuid());
        params.put("appinfo", AppCommonParams.getAdCode());
        params.put("smdeviceid", AppCommonParams.getDeviceToken());
        params.put("appinfolist", AppCommonParams.getOaidValue());
        params.put("startingprogram", AppCommonParams.getRegisterChannel());
        params.put("installtime", AppCommonParams.getNetworkOperator());
        params.put("device_restart", AppCommonParams.getBootTimeKey());
        params.put("open_password", AppCommonParams.isKeyguardSecure() + "");
        return params;
    }

    public void clearCallback() {
        callback = null;
    }

    public interface RedeemCallback {
        void onRedeemSuccess(int moneyNum);
        void onRedeemFailed();
    }
}
