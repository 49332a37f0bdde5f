package com.xm.xmlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.http.ResponseCallback;
import com.xm.xmcommon.business.permission.PermissionStatus;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.business.shareIntall.ShareInstallUploader;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmlog.entry.ActLogEntry;
import com.xm.xmlog.ids.LogIds;
import com.xm.xmlog.storage.ActLogStore;
import com.xm.xmlog.storage.AppOnlineLogStore;
import com.xm.xmlog.storage.PageOnlineLogStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志sdk: sends the common SDK's logs to the LogIds addresses, each with the common params. The
 * install log goes after the first open (until the server has taken it), the open and permission
 * logs on each onAppStarted, the share-install log through the uploader it gives
 * ShareInstallManager. The app's time in the foreground is kept in AppOnlineLogStore; the stored
 * logs (activity, app online, page online) are sent oldest first and deleted only after the server
 * answered code 200. Runs on the main thread (XmCommonSdk.init first).
 */
public class XMLogSdk {

    private static final String KEY_INSTALL_PENDING = "xm_log_install_pending";
    private static final int BATCH = 50;

    private static XMLogSdk instance;

    private Context context;
    private long foregroundAt;
    /**
     * The stores with a batch on the way, so no batch is sent (and deleted) twice.
     */
    private final Set<String> sending = new HashSet<>();

    public static XMLogSdk getInstance() {
        if (instance == null) {
            synchronized (XMLogSdk.class) {
                if (instance == null) {
                    instance = new XMLogSdk();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
        if (AppContext.isFirstOpen()) {
            ConfigStore.getStore().saveBoolean(KEY_INSTALL_PENDING, true);
        }
        ActivityTracker.register(application);
        ActivityTracker.addListener(onlineTracker);
        ShareInstallManager.setUploader(shareInstallUploader);
        ShareInstallManager.uploadPendingData();
        sendInstallLog();
        sendStoredLogs();
    }

    /**
     * The app has started for the user (phone-state permission asked).
     */
    public void onAppStarted() {
        post(LogIds.getTertiaryId(), null, null);
        Map<String, String> power = new HashMap<>();
        power.put("power", PermissionStatus.getPermissionJson(context));
        post(LogIds.getUndenaryId(), power, null);
        sendInstallLog();
        sendStoredLogs();
    }

    private void sendInstallLog() {
        if (!ConfigStore.getStore().getBoolean(KEY_INSTALL_PENDING, false)) {
            return;
        }
        post(LogIds.getPrimaryId(), null, new Reply(null) {
            @Override
            void onSent() {
                ConfigStore.getStore().saveBoolean(KEY_INSTALL_PENDING, false);
            }
        });
    }

    private void sendStoredLogs() {
        sendActLogs();
        sendAppOnlineLogs();
        sendPageOnlineLogs();
    }

    private void sendActLogs() {
        final ActLogStore store = ActLogStore.getInstance(context);
        final List<ActLogEntry> entries = store.queryEntries(BATCH);
        if (entries.isEmpty() || !sending.add("act")) {
            return;
        }
        JSONArray logs = new JSONArray();
        try {
            for (ActLogEntry entry : entries) {
                logs.put(new JSONObject()
                        .put("actentryid", entry.getActEntryId())
                        .put("entrytype", entry.getEntryType())
                        .put("actid", entry.getActId())
                        .put("subactid", entry.getSubActId())
                        .put("materialid", entry.getMaterialId())
                        .put("type", entry.getType())
                        .put("clicktime", entry.getClickTimestamps())
                        .put("timestamp", entry.getTimestamp()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.postGzip(LogIds.getQuaternaryId(), batch(logs), null, new Reply("act") {
            @Override
            void onSent() {
                store.deleteOldest(entries.size());
            }
        });
    }

    private void sendAppOnlineLogs() {
        final AppOnlineLogStore store = AppOnlineLogStore.getInstance(context);
        final JSONArray logs = store.getContents();
        if (logs.length() == 0 || !sending.add("online")) {
            return;
        }
        HttpClient.postContent(LogIds.getQuinaryId(), batch(logs), new Reply("online") {
            @Override
            void onSent() {
                store.deleteOldest(logs.length());
            }
        });
    }

    private void sendPageOnlineLogs() {
        final PageOnlineLogStore store = PageOnlineLogStore.getInstance(context);
        final JSONArray logs = store.getContents(BATCH);
        if (logs.length() == 0 || !sending.add("page")) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("logs", logs.toString());
        post(LogIds.getSenaryId(), extra, new Reply("page") {
            @Override
            void onSent() {
                store.deleteOldest(logs.length());
            }
        });
    }

    /**
     * The common params and the logs as one JSON object.
     */
    private String batch(JSONArray logs) {
        JSONObject content = new JSONObject(CommonParams.buildCommonParams());
        try {
            content.put("logs", logs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * A form POST of the common params and the extra ones.
     */
    private void post(String url, Map<String, String> extra, ResponseCallback callback) {
        Map<String, String> params = CommonParams.buildCommonParams();
        if (extra != null) {
            params.putAll(extra);
        }
        HttpClient.request(new HttpRequest.Builder().url(url).params(params).post().build(), callback);
    }

    /**
     * onSent runs only when the server answered code 200; otherwise the log stays for the next
     * try. Either way the store's batch is no longer on the way.
     */
    private abstract class Reply implements ResponseCallback {
        private final String store;

        Reply(String store) {
            this.store = store;
        }

        abstract void onSent();

        @Override
        public void onSuccess(String response) {
            sending.remove(store);
            try {
                if (new JSONObject(response).optInt("code") == 200) {
                    onSent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            sending.remove(store);
        }
    }

    private final ShareInstallUploader shareInstallUploader = new ShareInstallUploader() {
        @Override
        public void upload(String batchId, String qqid, final UploadCallback callback) {
            Map<String, String> extra = new HashMap<>();
            extra.put("installbatchid", batchId);
            extra.put("qqid", qqid);
            post(LogIds.getSecondaryId(), extra, new Reply(null) {
                @Override
                void onSent() {
                    callback.onUploaded();
                }
            });
        }
    };

    /**
     * 应用内线上时长: each stay in the foreground becomes one app online log.
     */
    private final ActivityTracker.ForegroundListener onlineTracker = new ActivityTracker.ForegroundListener() {
        @Override
        public void onForeground(Activity activity) {
            foregroundAt = System.currentTimeMillis();
        }

        @Override
        public void onBackground(Activity activity) {
            if (foregroundAt <= 0) {
                return;
            }
            long now = System.currentTimeMillis();
            try {
                AppOnlineLogStore.getInstance(context).insertContent(new JSONObject()
                        .put("start", foregroundAt / 1000)
                        .put("end", now / 1000)
                        .put("duration", (now - foregroundAt) / 1000).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            foregroundAt = 0;
            sendStoredLogs();
        }
    };
}
