/*
 * Requests a share link for the signed-in account and hands it to a ShareLinkCallback.
 * requestShareLink needs a non-null callback, allows one request at a time through the sharing
 * flag, and sends an encoded query carrying the share type, platform and the account's invite
 * code. On a "0" reply the link is the first entry of invitation_hosts followed by
 * secret_query_str. clearListener drops the stored listener so a late reply is parsed no further.
 */
package com.pelraria.busniess.ktccy.model;

import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.lib.common.utils.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkLoader {

    private boolean sharing = false;
    /**
     * Read when the reply arrives rather than captured per call, so clearListener takes effect
     * even for a request already in flight.
     */
    ShareLinkCallback listener;

    public void requestShareLink(String type, String sharePlatform, ShareLinkCallback callback) {
        if (callback == null) return;
        if (!AppCommonParams.isLoggedIn()) return;
        if (sharing) {
            return;
        }
        sharing = true;
        listener = callback;

        final AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        params.put("type", "0");
        // e.g. type "x", platform "y" and invite code "z" give "from=x&qqid=y&invitecode=z" before
        // encoding.
        String str = "from=" + type + "&qqid=" + sharePlatform + "&invitecode=" + accountManager.getInviteCode();
        try {
            // If encoding throws, longattr is left out and the request is still sent without it.
            str = EncodeUtils.encode(str.getBytes("utf-8"));
            params.put("longattr", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("host", "");
        HttpClient.postJava(UrlConfig.INVITE_RANDOM_HOST_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body resets the flag silently; only onFailure shows a toast.
                if (TextUtils.isEmpty(response)) {
                    sharing = false;
                    return;
                }
                if (listener != null) {
                    String decrypted = AppSettings.decrypt(response);
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String code = json.optString("code");
                        if ("0".equals(code)) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                JSONArray hostsArray = data.optJSONArray("invitation_hosts");
                                if (hostsArray != null && hostsArray.length() > 0) {
                                    // Only the first host is used; further entries are ignored.
                                    String firstHost = hostsArray.getString(0);
                                    String secretQuery = data.optString("secret_query_str");
                                    // optString gives an empty string when secret_query_str is
                                    // missing, so the link is then just the host.
                                    String shareLink = firstHost + secretQuery;
                                    if (listener != null) {
                                        listener.onShareLink(shareLink);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reset on every path through onSuccess, including non-"0" codes and JSON
                    // errors, none of which call the listener.
                    sharing = false;
                } else {
                    sharing = false;
                }
            }

            @Override
            public void onFailure(String msg) {
                sharing = false;
                ToastUtil.showLong("分享失败，请重试");
            }
        });
    }

    public void clearListener() {
        listener = null;
    }

    public interface ShareLinkCallback {
        void onShareLink(String link);
    }
}
