package com.pelraria.busniess.nativeh5.helper;

import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Makes the H5 page's server requests natively (JS commonRequest), with the app's common params
 * and encryption, and answers the page with the opened reply. The last reply of each request is
 * kept (also across starts) and answers for it when the server can't be reached.
 *
 * The page's params: {"url": full URL, "method": "get" | "post" (default), "data": {fields}}.
 */
public class H5CommonRequestHelper {

    private static final String KEY_CACHE = "h5_common_request_cache";
    private static final Map<String, String> cache = new HashMap<>();

    /** Loads the kept replies; throws when what is kept can't be read (clearCache then). */
    public static synchronized void init() throws Exception {
        cache.clear();
        String kept = PreferenceUtils.getString(KEY_CACHE, "");
        if (TextUtils.isEmpty(kept)) {
            return;
        }
        JSONObject json = new JSONObject(kept);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            cache.put(key, json.getString(key));
        }
    }

    public static synchronized void clearCache() {
        cache.clear();
        PreferenceUtils.remove(KEY_CACHE);
    }

    /**
     * @param api          2: the Java encryption scheme; otherwise the PHP one
     * @param paramsJson   the page's params (see the class comment)
     * @param callbackName the page's function that gets the reply
     */
    public static void executeCommonHttpReq(int api, String paramsJson, final String callbackName,
                                            final RequestCallback callback) {
        final String url;
        String method;
        Map<String, String> fields = new HashMap<>();
        try {
            JSONObject params = new JSONObject(paramsJson);
            url = params.getString("url");
            method = params.optString("method", "post");
            JSONObject data = params.optJSONObject("data");
            for (Iterator<String> it = data == null ? null : data.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                fields.put(key, data.optString(key));
            }
        } catch (Exception e) {
            callback.onResult(answer(callbackName, failure(String.valueOf(e.getMessage()))));
            return;
        }
        final String encryptType = api == 2 ? "encrypt_type_java" : "encrypt_type_php";
        final String key = url + "?" + new JSONObject(fields);
        HttpClient.request("get".equalsIgnoreCase(method) ? "GET" : "POST", url, fields, encryptType,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String reply = AppSettings.decrypt(result, encryptType);
                        if (TextUtils.isEmpty(reply)) {
                            reply = result;
                        }
                        keep(key, reply);
                        callback.onResult(answer(callbackName, reply));
                    }

                    @Override
                    public void onFailure(String message) {
                        String kept;
                        synchronized (H5CommonRequestHelper.class) {
                            kept = cache.get(key);
                        }
                        callback.onResult(answer(callbackName, kept != null ? kept : failure(message)));
                    }
                });
    }

    private static synchronized void keep(String key, String reply) {
        cache.put(key, reply);
        PreferenceUtils.putString(KEY_CACHE, new JSONObject(cache).toString());
    }

    private static String failure(String message) {
        Map<String, String> json = new HashMap<>();
        json.put("code", "-1");
        json.put("message", message == null ? "" : message);
        return new JSONObject(json).toString();
    }

    private static String answer(String callbackName, String json) {
        return "javascript:" + callbackName + "(" + json + ")";
    }
}
