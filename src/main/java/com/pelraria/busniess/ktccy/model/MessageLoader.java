/*
 * Loads the account's message list and reports message status back to the server. loadMessages
 * allows one request at a time, decrypts the reply, and parses the arrays under keys "1" to "4"
 * into MsgData lists. It reorders them so every message whose isSta is false comes before every
 * message whose isSta is true, keeping key order within each group. The merged list goes to the
 * MessageCallback held in a field, which clearCallback can drop. reportMessage is fire-and-forget:
 * it has no in-flight guard and ignores both outcomes.
 */
package com.pelraria.busniess.ktccy.model;

import com.pelraria.business.StringUtils;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.busniess.ktccy.bean.MsgData;
import com.pelraria.lib.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageLoader {

    private boolean requesting = false;
    private MessageCallback callback;

    /**
     * msgIds is sent exactly as given, so the caller is responsible for its format; the server's
     * reply is ignored.
     */
    public void reportMessage(String msgIds, String type) {
        if (!AppCommonParams.isLoggedIn()) return;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        params.put("ids", msgIds);
        params.put("typestr", type);
        HttpClient.postJava(UrlConfig.SET_STATUS_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {}

            @Override
            public void onFailure(String msg) {}
        });
    }

    public void loadMessages(MessageCallback listener) {
        if (!AppCommonParams.isLoggedIn()) return;
        if (requesting) return;
        this.callback = listener;
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        HttpClient.postJava(UrlConfig.ARENA_INDEX_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so a new load can start even if this reply turns out to
                // be unusable.
                requesting = false;
                // Empty bodies, non-"0" codes, a missing data object and parse errors all return
                // without calling the callback.
                if (StringUtils.isNullOrEmpty(response)) return;
                String decrypted = AppSettings.decrypt(response);
                try {
                    JSONObject json = new JSONObject(decrypted);
                    if (!"0".equals(json.optString("code"))) return;
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) return;
                    // arenaList gets non-sta messages first, then sta ones; e.g. key "1" holding
                    // [A(sta), B] and key "2" holding [C] gives [B, C, A].
                    List<MsgData> arenaList = new ArrayList<>();
                    List<MsgData> staList = new ArrayList<>();
                    List<MsgData> normalList = new ArrayList<>();
                    List<MsgData> data1 = parseMessages(data, "1");
                    List<MsgData> data2 = parseMessages(data, "2");
                    List<MsgData> data3 = parseMessages(data, "3");
                    List<MsgData> data4 = parseMessages(data, "4");
                    splitMessages(staList, normalList, data1);
                    splitMessages(staList, normalList, data2);
                    splitMessages(staList, normalList, data3);
                    splitMessages(staList, normalList, data4);
                    arenaList.addAll(normalList);
                    arenaList.addAll(staList);
                    // The field is read at reply time, so clearCallback suppresses delivery; when
                    // no key has messages the callback receives an empty list.
                    if (callback != null) {
                        callback.onMessagesLoaded(arenaList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                requesting = false;
            }
        });
    }

    private List<MsgData> parseMessages(JSONObject data, String key) {
        String arrStr = data.optString(key);
        // Returns null for a missing or empty key, which splitMessages treats the same as an empty
        // list.
        if (StringUtils.isNullOrEmpty(arrStr)) return null;
        return GsonUtil.fromJsonList(arrStr, MsgData.class);
    }

    private void splitMessages(List<MsgData> staList, List<MsgData> normalList, List<MsgData> source) {
        if (source != null && source.size() > 0) {
            for (MsgData msgData : source) {
                // Each message goes to exactly one of the two lists.
                if (msgData.isSta()) {
                    staList.add(msgData);
                } else {
                    normalList.add(msgData);
                }
            }
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public interface MessageCallback {
        void onMessagesLoaded(List<MsgData> messages);
    }
}
