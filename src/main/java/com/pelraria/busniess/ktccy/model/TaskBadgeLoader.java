/*
 * Fetches task badge entries and today's invite count for the signed-in account and passes them to
 * a BadgeCallback. loadBadges stores the callback in a field and posts the request. The reply is
 * decrypted and checked for code "0", and its task_notify string is parsed into BadgeBean items.
 * release nulls the field so a pending reply reaches no one.
 */
package com.pelraria.busniess.ktccy.model;

import com.pelraria.business.StringUtils;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.busniess.ktccy.bean.BadgeBean;
import com.pelraria.lib.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskBadgeLoader {

    private BadgeCallback listener;

    /**
     * There is no in-flight guard: each call replaces listener, and every pending reply reports to
     * whichever listener was set last.
     */
    public void loadBadges(BadgeCallback callback) {
        if (!AppCommonParams.isLoggedIn()) return;
        listener = callback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        HttpClient.postJava(UrlConfig.INVITE_USER_INFO_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (StringUtils.isNullOrEmpty(response)) return;
                String decrypted = AppSettings.decrypt(response);
                // Any decrypt or parse error is swallowed without calling the callback, just as
                // network failures are.
                try {
                    JSONObject json = new JSONObject(decrypted);
                    if (!"0".equals(json.optString("code"))) return;
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) return;
                    // Falls back to 0 when invite_num is missing.
                    int todayInviteNum = data.optInt("invite_num", 0);
                    String taskNotifyStr = data.optString("task_notify", "");
                    if (!StringUtils.isNullOrEmpty(taskNotifyStr)) {
                        List<BadgeBean> badges = GsonUtil.fromJsonList(taskNotifyStr, BadgeBean.class);
                        if (listener != null) {
                            listener.onBadgesLoaded(badges, todayInviteNum);
                        }
                    } else {
                        // An empty task_notify still notifies, with a null list, so the caller
                        // still receives the invite count.
                        if (listener != null) {
                            listener.onBadgesLoaded(null, todayInviteNum);
                        }
                    }
                } catch (Exception e) {
                    // parse error
                }
            }

            @Override
            public void onFailure(String msg) {}
        });
    }

    public void release() {
        listener = null;
    }

    public interface BadgeCallback {
        void onBadgesLoaded(List<BadgeBean> badges, int todayInviteNum);
    }
}
