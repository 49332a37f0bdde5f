package com.fenvenex.xm.request;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvenex.shadow.base.ActivityLifecycleCallback;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.ad.AdSdkManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests the hbase link data at most once a day and stores the result in the cache manager.
 */

public class HbaseLinkTask implements com.fenvenex.shadow.base.ReportListener {
    private com.fenvenex.shadow.base.HostEnvironment api;

    public HbaseLinkTask() {
        api = DelegatingHostEnvironment.getInstance();
    }

    public static void register() {
        HbaseLinkTask r = new HbaseLinkTask();
        AdSdkManager.getInstance().addRequest(r);
    }

    @Override
    public String getName() {
        return "hbaselink";
    }

    @Override
    public com.fenvenex.shadow.base.Priority getPriority() {
        return com.fenvenex.shadow.base.Priority.NORMAL;
    }

    /**
     * Requests run at most once per calendar day in the device's default time zone. The date is
     * stored only after a non-empty response, so failed attempts are retried on the next run.
     */
    @Override
    public void run() {
        // Example: "2024-03-05" is compared as text with the stored value.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String lastDate = api.readPrefString(AdSdkManager.getInstance().getAppContext(), "key_last_req_time", null);
        if (today.equals(lastDate)) {
            return;
        }
        String url = api.getHbaseLinkUrl();
        if (api.isHttpUrl(url)) {
            Map<String, String> data = new HashMap<>();
            com.fenvenex.shadow.base.NetworkConfig info = api.getNetworkConfig();
            com.fenvenex.shadow.base.DeviceInfo device = api.getDeviceInfo();
            data.put("ime", api.nullToText(info.getImei()));
            // "os" is a fixed value and is not encoded.
            data.put("os", "android");
            data.put("uniqueid", api.nullToText(info.getDeviceId()));
            data.put("apptypeid", api.nullToText(device.appTypeId()));
            data.put("oaid", api.nullToText(device.oaid()));
            data.put("aaid", api.nullToText(device.aaid()));
            data.put("hispidc", api.nullToText(info.getHisPidc()));
            data.put("hiscidc", api.nullToText(info.getHisCidc()));
            CryptoHandler handler = api.getCryptoHandler();
            if (handler != null) {
                data = handler.encryptParams(data);
            }

            com.mooc.network.request.ParamStringRequest request = new com.mooc.network.request.ParamStringRequest(1, url, data, Collections.<String, String>emptyMap(),
                    new NetResponse.ResponseListener<String>() {
                        @Override
                        public void onResponse(NetResponse<String> response) {
                            // A null response or a decrypt or save failure is swallowed. The date
                            // is then left unset, so the request repeats.
                            try {
                                String body = response.result;
                                CryptoHandler handler = api.getCryptoHandler();
                                if (handler != null) {
                                    body = handler.decryptValue(body);
                                }
                                if (!TextUtils.isEmpty(body)) {
                                    api.writeStringPref(AdSdkManager.getInstance().getAppContext(), "key_last_req_time", today);
                                    AdSdkManager.getInstance().getCacheManager().saveHbaseJson(body);
                                }
                            } catch (Exception ex) {
                                // just ignore
                            }
                        }

                        @Override
                        public void onErrorResponse(NetResponse<String> response) {
                        }
                    });
            api.addRequest(request);
        }
    }

    /**
     * Every return to the foreground enqueues a new task; the date check inside run limits the network call.
     */
    public static ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallback() {

        @Override
        public void onForeground(Activity activity) {
            HbaseLinkTask.register();
        }

        @Override
        public void onBackground(Activity activity) {
        }

    };
}
