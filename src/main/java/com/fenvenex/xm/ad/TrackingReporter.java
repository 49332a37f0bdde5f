/*
 * Expands placeholders in tracking URLs with the time, click coordinates, video progress and click
 * id, then sends each URL as a GET through the host's request queue from a background task.
 * sendTracking does the expansion for one batch and hands the result to postReport, which builds
 * one task that creates a request per URL; responses and errors are ignored.
 */
package com.fenvenex.xm.ad;

import com.mooc.network.request.StringRequest;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.tracking.VideoProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingReporter {

    /**
     * A null or empty list sends nothing. A placeholder whose source is null is left as written,
     * so __CLICK_ID__ stays in the URL when clickId is null.
     */
    public static void sendTracking(List<String> reportUrls, VideoProgress videoProgress, Dimensions xY, String clickId) {
        if (reportUrls != null && !reportUrls.isEmpty()) {
            int size = reportUrls.size();
            final List<String> urls = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String url = reportUrls.get(i);
                // Taken per URL, so URLs in one batch can carry different millisecond values.
                long timestamp = System.currentTimeMillis();
                url = url.replace("$TS", timestamp + "").replace("{TIMESTAMP}", timestamp + "");
                if (xY != null) {
                    url = url.replace("${DOWNX}", xY.getDownX() + "")
                            .replace("${DOWNY}", xY.getDownY() + "")
                            .replace("${UPX}", xY.getUpX() + "")
                            .replace("${UPY}", xY.getUpY() + "");
                }
                if (videoProgress != null) {
                    // ${PROGRESS} must be replaced before {PROGRESS}; the other order would turn
                    // ${PROGRESS} into a dollar sign followed by the number.
                    url = url.replace("${PROGRESS}", videoProgress.progress + "")
                            .replace("{PROGRESS}", videoProgress.progress + "")
                            .replace("__VIDEO_TIME__", videoProgress.videoTime + "")
                            .replace("__BEGIN_TIME__", videoProgress.beginTime + "")
                            .replace("__END_TIME__", videoProgress.progress + "")
                            .replace("__PLAY_FIRST_FRAME__", videoProgress.playFirstFrame + "")
                            .replace("__PLAY_LAST_FRAME__", videoProgress.playLastFrame + "")
                            .replace("__SCENE__", "1")
                            .replace("__TYPE__", videoProgress.type + "")
                            .replace("__BEHAVIOR__", "1")
                            .replace("__STATUS__", "0");
                }
                if (clickId != null) {
                    url = url.replace("__CLICK_ID__", clickId);
                }
                urls.add(url);
            }
            postReport(urls);
        }
    }

    /**
     * The URL list is read when the task runs, not here, so it should not change after this call.
     */
    public static void postReport(List<String> urls) {
        ReportListener reportTask = new ReportListener() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                // One header map carrying the host user agent is shared by every request in the
                // batch.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", DelegatingHostEnvironment.getInstance().getNetworkConfig().getUserAgent());
                for (String url : urls) {
                    // Each URL has its own try, so a failure building or queuing one request does
                    // not stop the rest.
                    try {
                        // GET request (method 0) whose responses are ignored
                        StringRequest request = new StringRequest(
                                0, url,
                                new NetResponse.ResponseListener<String>() {

                                    @Override
                                    public void onResponse(NetResponse<String> response) {

                                    }

                                    @Override
                                    public void onErrorResponse(NetResponse<String> error) {

                                    }
                                }) {

                            @Override
                            public Map<String, String> getHeaders() {
                                return headers;
                            }
                        };
                        DelegatingHostEnvironment.getInstance().addRequest(request);
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public String getName() {
                return "union_reward_tracking_report";
            }
        };
        DelegatingHostEnvironment.getInstance().executeTask(reportTask);
    }
}
