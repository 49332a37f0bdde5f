/*
 * Fetches a source id and platform pair from the index endpoint and persists it under fixed
 * preference keys. The foreground listener calls refresh, which sends a request only while either
 * key is missing, no request is in flight, and at least five seconds have passed since the stored
 * timestamp. Once a reply with a non-empty data object stores both keys, no further requests are
 * made. Unlike the other caches, the constructor loads nothing, so the in-memory fields start as
 * empty strings.
 */
package com.pelraria.business.common.tracking;

import android.text.TextUtils;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import org.json.JSONObject;

public class SrcQidCache {
    private static SrcQidCache instance;
    private boolean requesting;
    private final String lastGetTimeKey = "srcqid_last_get_time";
    private final String srcQidKey = "vta_src_qid";
    private final String srcPlatKey = "vta_src_plat";
    private String srcQid = "";
    private String srcPlat = "";
    /**
     * Five seconds, or 5,000 ms. Example: with a key missing and a stored time 3,000 ms ago,
     * refresh returns. At 6,000 ms ago, or with no stored time (default 0), it sends the request.
     */
    private final long intervalMs = 5000;

    private SrcQidCache() {

    }

    public static SrcQidCache getInstance() {
        if (instance == null) {
            synchronized (SrcQidCache.class) {
                if (instance == null) {
                    instance = new SrcQidCache();
                }
            }
        }
        return instance;
    }

    public AppLifecycleManager.AppStateListener listener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onForeground() {
            refresh();
        }

        @Override
        public void onBackground() {

        }
    };

    public void refresh() {
        if (requesting) {
            return;
        }

        long lastGetTime = PreferenceUtils.getLong(lastGetTimeKey, 0l);
        long nowTime = System.currentTimeMillis();
        long prevInterval = nowTime - lastGetTime;

        // Proceeds only when a key is missing and at least five seconds have passed since the
        // last stored timestamp; once both keys exist it always returns.
        if (!PreferenceUtils.contains(srcQidKey) || !PreferenceUtils.contains(srcPlatKey)) {
            if (prevInterval < intervalMs) {
                return;
            }
        } else {
            return;
        }

        requesting = true;

        HttpClient.post(UrlConfig.INDEX_URL, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) return;
                    result = AppSettings.decrypt(result, "encrypt_type_java");
                    if (TextUtils.isEmpty(result)) return;
                    JSONObject obj = new JSONObject(result);
                    if ("0".equals(obj.optString("code"))) {
                        JSONObject data = obj.optJSONObject("data");

                        // An empty data object is skipped, so the keys stay absent and a later
                        // foreground event can try again.
                        if (data != null && !"{}".equals(data.toString())) {
                            // If only one of the two fields is present, the current in-memory
                            // values are written instead (empty strings on a first fetch). Both
                            // keys then exist, so refresh will not request again.
                            if (data.has("srcqid") && data.has("srcplat")) {
                                srcQid = data.optString("srcqid", "");
                                srcPlat = data.optString("srcplat", "");
                            }
                            PreferenceUtils.putString(srcQidKey, srcQid);
                            PreferenceUtils.putString(srcPlatKey, srcPlat);
                            PreferenceUtils.putLong(lastGetTimeKey, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clears the flag on every exit from the try, including the early returns.
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String result) {
                requesting = false;
            }
        });
    }
}
