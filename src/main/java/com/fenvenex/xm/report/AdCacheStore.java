package com.fenvenex.xm.report;

import android.text.TextUtils;

import com.mooc.network.request.FormTextRequest;
import com.fenvenex.shadow.base.DebugLog;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.source.DisplaySource;
import com.fenvenex.shadow.util.AdLogPrefs;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps unexposed tracking urls for ads that may never be shown. timeOutUrls maps an ad cache key
 * to its '#'-joined urls and is persisted in Map.toString() form. processOverUrls holds joined
 * strings carried over from an earlier run and is persisted in List.toString() form. Both are
 * static and unsynchronized.
 */
public class AdCacheStore {
    private static ArrayList<String> processOverUrls = new ArrayList<>();
    private static HashMap<String, String> timeOutUrls = new HashMap<>();

    public static void cancelSource(DisplaySource source) {
        if (source != null) {
            source.reportClick(false);
        }
    }

    /**
     * If either flag is set, the ad's cached urls are sent now with cause 1001. If neither is set,
     * the entry is dropped unreported. impTracking serves as the cache key.
     */
    public static void reportByFlags(boolean isOverProcess, boolean isSucc, String impTracking) {
        if (isOverProcess || isSucc) {
            reportTimeOut(impTracking);
        } else {
            removeTimeOutUrl(impTracking);
        }
    }

    public static void setSourceStatus(AdBase material, boolean status) {
        if (material != null) {
            // material must be a DisplaySource; any other type throws ClassCastException.
            DisplaySource ds = (DisplaySource) material;
            ds.reportClick(status);
        }
    }

    /**
     * nas must be non-null. Ads without unexposed urls are skipped, and an existing entry under
     * the same cache key is replaced. The store is saved once, after the loop.
     */
    public static void cacheTimeOutUrls(List<LinkAd> nas) {
        for (LinkAd ad : nas) {
            String dspPath = buildReportUrl(ad);
            if (!TextUtils.isEmpty(dspPath)) {
                timeOutUrls.put(ad.getCacheKey(), dspPath);
            }
        }
        saveTimeOutUrls();
    }

    // Joins the prepared urls with '#'; they are split again when reported.
    private static String buildReportUrl(LinkAd ad) {
        boolean isSilent = ad.isSilentDownload();
        boolean isExist = ad.isSilentPackageExist();
        List<String> xmtList = ad.getUnexposedTrackingUrls();
        String param = "";
        if (xmtList != null && !xmtList.isEmpty()) {
            for (String url : xmtList) {
                // Width and height are fixed at 0 and the silent-download flags become "1" or "0".
                // For example, "w=__WIDTH__&s=__DOWNSILE__" for a silent download gives "w=0&s=1".
                url = url.replace("__WIDTH__", 0 + "");
                url = url.replace("__HEIGHT__", 0 + "");
                url = url.replace("__DOWNSILE__", isSilent ? "1" : "0");
                url = url.replace("__SILPKGEXIST__", isExist ? "1" : "0");
                // Every url gets a trailing '#'. String.split drops trailing empty strings, so the
                // last separator yields no empty url.
                param += url + "#";
            }
            param.substring(0, param.length() - 1);
        }

        return param;
    }

    private static void reportTimeOut(String key) {
        String val = timeOutUrls.get(key);
        // Nothing happens when the key has no entry. The entry is removed and persisted before
        // sending, so it is not resent after a restart.
        String[] urls = val != null ? val.split("#") : null;
        if (urls == null) {
            return;
        }
        timeOutUrls.remove(key);
        saveTimeOutUrls();
        final List<String> urlList = Arrays.asList(urls);
        ReportListener task = new ReportListener() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urlList != null && !urlList.isEmpty()) {
                    long ts = System.currentTimeMillis();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent());

                    for (String url : urlList) {
                        // All urls in this batch share one timestamp. The cause is 1001 here and
                        // 1002 for urls carried over from an earlier process.
                        url = url.replace("__TS__", ts + "");
                        url = url.replace("__UNEXPOSED_CAUSE__", "1001");
                        FormTextRequest request = new FormTextRequest(1, url, Collections.emptyMap(), headers,
                                new NetResponse.ResponseListener<String>() {
                                    @Override
                                    public void onErrorResponse(NetResponse<String> response) {
                                        if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                            DebugLog.logDebug("DspTimeOutReportTask", "" + response.result);
                                        }
                                    }

                                    @Override
                                    public void onResponse(NetResponse<String> response) {
                                        if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                            DebugLog.logDebug("DspTimeOutReportTask", "" + response.result);
                                        }
                                    }
                                });
                        DelegatingHostEnvironment.getInstance().addRequest(request);
                    }
                }
            }

            @Override
            public String getName() {
                return "DspTimeOutReportTask";
            }
        };
        AdSdkManager.getInstance().addRequest(task);
    }

    private static void removeTimeOutUrl(String key) {
        timeOutUrls.remove(key);
        saveTimeOutUrls();
    }

    private static void saveTimeOutUrls() {
        AdLogPrefs
                .putString(DelegatingHostEnvironment.getInstance().getContext(), "dsp_time_out_urls",
                        timeOutUrls.toString());
    }

    private static void saveProcessOverUrls() {
        AdLogPrefs.putString(DelegatingHostEnvironment.getInstance().getContext(),
                "dsp_porcess_over_urls", processOverUrls.toString());
    }

    /**
     * Parses Map.toString text such as "{a=x#y, b=z}" into a→"x#y" and b→"z". Keys and urls must
     * not contain ',', '{' or '}', since those break the split. An item with nothing before '=' is
     * skipped, and the value starts after the first '='.
     */
    private static void loadTimeOutUrls() {
        String text = AdLogPrefs.getString(DelegatingHostEnvironment.getInstance().getContext(),
                "dsp_time_out_urls", "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(text) || !text.startsWith("{") || !text.endsWith("}")) {
            return;
        }
        text = text.replace("{", "");
        text = text.replace("}", "");
        String[] arrays = text.split(",");
        if (arrays != null && arrays.length > 0) {
            for (String item : arrays) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                item = item.trim();
                int i = item.indexOf("=");
                if (i <= 0 || i >= item.length()) {
                    continue;
                }
                String key = item.substring(0, i);
                i += 1;
                String val = item.substring(i);
                timeOutUrls.put(key, val);
            }
        }
    }

    /**
     * Parses List.toString text such as "[a, b]"; trimming removes the space after each comma. An
     * element containing ',' would be split into two.
     */
    private static void loadProcessOverUrls() {
        String text = AdLogPrefs.getString(DelegatingHostEnvironment.getInstance().getContext(),
                "dsp_porcess_over_urls", "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!text.startsWith("[") || !text.endsWith("]")) {
            return;
        }
        text = text.replace("[", "");
        text = text.replace("]", "");
        String[] arrays = text.split(",");
        if (arrays != null && arrays.length > 0) {
            for (String str : arrays) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                processOverUrls.add(str.trim());
            }
        }
    }

    /**
     * Entry point for resending urls saved by a previous process; the work runs in reportPending.
     */
    public static void init() {
        ReportListener task = new ReportListener() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                reportPending();
            }

            @Override
            public String getName() {
                return "XmUnShowHelper";
            }
        };
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        env.executeTask(task);
    }

    /**
     * Every saved timeout entry moves into processOverUrls, and both stores are persisted before
     * anything is sent. Sending waits 2 * 60 * 1000 = 120000 ms on the main handler. Nothing is
     * saved or posted when both stores are empty.
     */
    private static void reportPending() {
        loadTimeOutUrls();
        loadProcessOverUrls();
        if (!timeOutUrls.isEmpty()) {
            for (String value : timeOutUrls.values()) {
                processOverUrls.add(value);
            }
            timeOutUrls.clear();
        }
        if (processOverUrls.isEmpty()) {
            return;
        }
        saveTimeOutUrls();
        saveProcessOverUrls();
        DelegatingHostEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flushProcessOverUrls();
            }
        }, 2 * 60 * 1000);
    }

    /**
     * Runs on the main handler. Each stored string is split into its urls and queued, then the
     * list is cleared and persisted.
     */
    private static void flushProcessOverUrls() {
        for (String val : processOverUrls) {
            reportProcessOver(val);
        }
        processOverUrls.clear();
        saveProcessOverUrls();
    }

    private static void reportProcessOver(String url) {
        // split never returns null for non-null input, so only a null entry is skipped here.
        String[] urls = url != null ? url.split("#") : null;
        if (urls == null) {
            return;
        }
        final List<String> urlList = Arrays.asList(urls);
        ReportListener task = new ReportListener() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urlList != null && !urlList.isEmpty()) {
                    long ts = System.currentTimeMillis();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent());
                    for (String url : urlList) {
                        url = url.replace("__TS__", ts + "");
                        url = url.replace("__UNEXPOSED_CAUSE__", "1002");
                        FormTextRequest request = new FormTextRequest(1, url, Collections.emptyMap(), headers,
                                new NetResponse.ResponseListener<String>() {
                                    @Override
                                    public void onErrorResponse(NetResponse<String> response) {
                                        if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                            DebugLog.logDebug("DspProcessOverReportTask", "" + response.result);
                                        }
                                    }

                                    @Override
                                    public void onResponse(NetResponse<String> response) {
                                        if (DelegatingHostEnvironment.getInstance().isMainProcess()) {
                                            DebugLog.logDebug("DspProcessOverReportTask", "" + response.result);
                                        }
                                    }
                                });
                        DelegatingHostEnvironment.getInstance().addRequest(request);
                    }
                }
            }

            @Override
            public String getName() {
                return "DspProcessOverReportTask";
            }
        };
        AdSdkManager.getInstance().addRequest(task);
    }
}
