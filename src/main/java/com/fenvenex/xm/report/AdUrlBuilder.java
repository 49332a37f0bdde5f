package com.fenvenex.xm.report;

import android.text.TextUtils;

import com.mooc.network.request.TextRequest;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.tracking.VideoProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds report params for AdItem events and fires macro-substituted tracking urls keyed by event.
 */
public class AdUrlBuilder {

    /**
     * actionType 1..8 selects the url list and maps to a server action code. uploadFlag is false
     * for type 1 and otherwise follows isClientReport. fillPositions writes its replacements into
     * the array returned by the getter.
     */
    public static UnionReportParams buildRequest(int actionType, AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        String[] impTrackingUrls = {adItem.getReportUrlValue()};
        String[] trackingUrls = getUrlsByType(actionType, adItem);
        String userAgent = DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent();
        String platformId = adItem.getAdvIdValue();
        String appName = adItem.getClickUrl();
        boolean uploadFlag = 1 != actionType;
        if (uploadFlag) {
            uploadFlag = adItem.isClientReport();
        }
        int actionFlag = mapAdType(actionType);
        String deepLink = adItem.isDownloadApp() ? "1" : "0";
        String appId = null;
        String tagId = null;
        AdRequest request = adItem.getAdRequest();
        if (request != null) {
            appId = request.getAppId();
            tagId = request.getTagId();
        }
        fillPositions(trackingUrls, adItem.getClickPosition());
        return new UnionReportParams(impTrackingUrls, trackingUrls, userAgent, platformId,
                "null", "null", appName, 1, uploadFlag, actionFlag,
                1, "3.0.4", "0",
                deepLink, "1", tagId, "0", appId,
                tagId);
    }

    /**
     * Types 1 and 2 both use the show urls. Any other type gives null, which fillPositions
     * tolerates.
     */
    private static String[] getUrlsByType(int type, AdItem adItem) {
        if (type == 1) {
            return adItem.getShowUrls();
        }

        if (type == 2) {
            return adItem.getShowUrls();
        }

        if (type == 3) {
            return adItem.getClickUrls();
        }

        if (type == 4) {
            return adItem.getDownloadUrls();
        }

        if (type == 5) {
            return adItem.getFinishDownloadUrls();
        }

        if (type == 6) {
            return adItem.getStartInstallUrls();
        }

        if (type == 7) {
            return adItem.getFinishInstallUrls();
        }

        if (type == 8) {
            return adItem.getActiveUrls();
        }

        return null;
    }

    private static void fillPositions(String[] urls, Dimensions dimensions) {
        if (urls != null && urls.length > 0 && dimensions != null) {
            for (int i = 0; i < urls.length; i++) {
                urls[i] = replaceClickParams(urls[i],
                        dimensions.getWidth(),
                        dimensions.getHeight(),
                        dimensions.getDownX(),
                        dimensions.getDownY(),
                        dimensions.getUpX(),
                        dimensions.getUpY());
            }
        }
    }

    private static String replaceClickParams(String url,
                                             int width,
                                             int height,
                                             int downX,
                                             int downY,
                                             int upX,
                                             int upY) {
        if (!TextUtils.isEmpty(url)) {
            // Any positive sum counts as a real position. For example, width 100, height 50 and
            // zero coordinates sum to 150, so __DOWN_X__ becomes "0". When all are zero, sizes
            // become 0 and coordinates become "-999".
            int sums = width + height + downX + downY + upX + upY;
            if (sums > 0) {
                url = url.replace("__REQ_WIDTH__", width + "");
                url = url.replace("__REQ_HEIGHT__", height + "");
                url = url.replace("__WIDTH__", width + "");
                url = url.replace("__HEIGHT__", height + "");
                url = url.replace("__DOWN_X__", downX + "");
                url = url.replace("__DOWN_Y__", downY + "");
                url = url.replace("__UP_X__", upX + "");
                url = url.replace("__UP_Y__", upY + "");
            } else {
                url = url.replace("__REQ_WIDTH__", 0 + "");
                url = url.replace("__REQ_HEIGHT__", 0 + "");
                url = url.replace("__WIDTH__", 0 + "");
                url = url.replace("__HEIGHT__", 0 + "");
                url = url.replace("__DOWN_X__", "-999");
                url = url.replace("__DOWN_Y__", "-999");
                url = url.replace("__UP_X__", "-999");
                url = url.replace("__UP_Y__", "-999");
            }
        }
        return url;
    }

    /**
     * Fires the urls for the event's key at most once per item, as gated by tryFireOnce. A null
     * argument or an empty key does nothing. Only urls for which isHttpUrl returns true are
     * kept.
     */
    public static void dispatchUrls(KeyProvider kp, AdItem adItem) {
        if (kp == null || adItem == null) {
            return;
        }
        String key = kp.getKey();
        if (TextUtils.isEmpty(key)){
            return;
        }
        boolean flag = adItem.tryFireOnce(key);
        if (!flag) {
            return;
        }
        HashMap<String, List<String>> map = adItem.getTrackingUrls();
        if (map != null) {
            List<String> list = map.get(key);
            if (list != null && !list.isEmpty()) {

                List<String> filterUrls = new ArrayList<>(list.size());
                for (String url : list) {
                    if (DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
                        filterUrls.add(url);
                    }
                }

                replaceMacros(filterUrls, kp);
            }
        }
    }

    /**
     * A fresh timestamp is taken for each url. Click keys add coordinates and a click id, with
     * "-999" when the id is empty. Video progress keys add playback fields, and any other key gets
     * "-999" for progress.
     */
    private static void replaceMacros(List<String> list, KeyProvider kp) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int length = list.size();
        List<String> copy = new ArrayList<>(length);
        String url;
        for (int i = 0; i < length; i++) {
            url = list.get(i);
            final long currentTimeMillis = System.currentTimeMillis();
            url = url.replace("$TS", "" + currentTimeMillis);
            url = url.replace("{TIMESTAMP}", "" + currentTimeMillis);
            // isAssignableFrom also matches subclasses. getDimensions must be non-null here.
            if (ClickEvent.class.isAssignableFrom(kp.getClass())) {
                ClickEvent c = (ClickEvent) kp;
                Dimensions dimensions = c.getDimensions();
                url = url.replace("${DOWNX}", dimensions.getDownX() + "");
                url = url.replace("${DOWNY}", dimensions.getDownY() + "");
                url = url.replace("${UPX}", dimensions.getUpX() + "");
                url = url.replace("${UPY}", dimensions.getUpY() + "");
                url = url.replace("__CLICK_ID__", TextUtils.isEmpty(c.getClickId()) ? "-999" : c.getClickId());
            }

            if (VideoProgressEvent.class.isAssignableFrom(kp.getClass())) {
                VideoProgressEvent v = (VideoProgressEvent) kp;
                VideoProgress videoInfo = v.getVideoInfo();
                int sec = v.getProgress();
                // "${PROGRESS}" must be replaced before "{PROGRESS}", because the latter is a
                // substring of the former and would leave a stray '$'.
                url = url.replace("${PROGRESS}", String.valueOf(sec));
                url = url.replace("{PROGRESS}", String.valueOf(sec));
                url = url.replace("__VIDEO_TIME__", videoInfo.videoTime + "");
                url = url.replace("__BEGIN_TIME__", videoInfo.beginTime + "");
                url = url.replace("__END_TIME__", sec + "");
                url = url.replace("__PLAY_FIRST_FRAME__", videoInfo.playFirstFrame + "");
                url = url.replace("__PLAY_LAST_FRAME__", videoInfo.playLastFrame + "");
                url  =url.replace("__TYPE__",videoInfo.type+"");

                url  = url.replace("__SCENE__","1");
                url = url.replace("__BEHAVIOR__","1");
                url = url.replace("__STATUS__","0");
            } else {
                url = url.replace("${PROGRESS}", "-999");
                url = url.replace("{PROGRESS}", "-999");
            }

            copy.add(url);
        }

        sendAll(copy);
    }

    /**
     * All requests share one header map carrying the host user agent. A construction error affects
     * only that url.
     */
    private static void sendAll(List<String> urls) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent());
        for (String url : urls) {
            try {
                TextRequest request = new TextRequest(1,
                        url,
                        new NetResponse.ResponseListener<String>() {

                            @Override
                            public void onErrorResponse(NetResponse<String> response) {
                            }

                            @Override
                            public void onResponse(NetResponse<String> response) {
                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        return headers;
                    }
                };
                DelegatingHostEnvironment.getInstance().addRequest(request);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps 1→99, 2→1, 3→2, 4→3, 5→4, 6→6, 7→5, 8→7 and anything else to 0. Note that 6 and 7 are
     * not in sequence.
     */
    private static int mapAdType(int constantsType) {
        if (1 == constantsType) {
            return 99;
        }

        if (2 == constantsType) {
            return 1;
        }
        if (3 == constantsType) {
            return 2;
        }
        if (4 == constantsType) {
            return 3;
        }
        if (5 == constantsType) {
            return 4;
        }
        if (6 == constantsType) {
            return 6;
        }
        if (7 == constantsType) {
            return 5;
        }
        if (8 == constantsType) {
            return 7;
        }

        return 0;
    }
}
