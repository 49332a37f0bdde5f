package com.fenvenex.shadow.mediation.plan;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.mooc.network.b.h;
import com.fenvenex.shadow.base.ActivityLifecycleCallback;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.TimerHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Singleton that polls the ad position config on a timer, backs off on failure and pauses while no
 * activity is resumed.
 */
public class PollingScheduler implements TimerHandler.Callback {
    private static class Holder {
        private static PollingScheduler instance = new PollingScheduler();
    }

    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Default interval is 30 minutes (1,800,000 ms) until a response supplies its own value.
     */
    private long pollInterval = 1000 * 60 * 30;
    private long nextPollTime;
    private int failureCount;
    private TimerHandler handler = new TimerHandler(this);
    private boolean paused = false;
    private Object lock = new Object();
    private HostEnvironment host = DelegatingHostEnvironment.getInstance();

    private ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallback() {
        @Override
        public void onForeground(Activity activity) {
            resume();
        }

        @Override
        public void onBackground(Activity activity) {
            pause();
        }
    };

    private PollingScheduler() {
    }

    public static PollingScheduler getInstance() {
        return Holder.instance;
    }

    private void poll() {
        // Only one poll runs at a time; the flag is cleared on every path that finishes the
        // request.
        if (fetching.compareAndSet(false, true)) {
            ExtInfoFetcher.getInstance().fetch(new ExtInfoFetcher.FetchCallback() {
                @Override
                public void onDone() {
                    String url = host.getPollingUrl();
                    // Returns without requesting when isHttpUrl reports false for the value.
                    if (!host.isHttpUrl(url)) {
                        fetching.set(false);
                        return;
                    }

                    h request = new h(1, url, new NetResponse.ResponseListener<String>() {
                        @Override
                        public void onResponse(NetResponse<String> response) {
                            // Any success clears the failure count, even if the body then fails to
                            // parse.
                            failureCount = 0;
                            try {
                                String responseStr = response.result;
                                CryptoHandler ad_config = host.getCryptoHandler();
                                if (ad_config != null) {
                                    responseStr = ad_config.decryptValue(responseStr);
                                }
                                JSONObject adv_config = new JSONObject(responseStr);

                                // The response gives seconds; 1800 becomes 1,800,000 ms, and a
                                // value of 30 becomes 30,000 ms and is then raised to the 60,000
                                // ms floor.
                                pollInterval = adv_config.optInt("adv_polling_interval", 1800) * 1000L;
                                pollInterval = Math.max(pollInterval, 60000L);

                                JSONObject advs = adv_config.optJSONObject("advs");
                                String did = adv_config.optString("did");
                                JSONObject positions = advs.optJSONObject("adv_position");
                                // The did is copied into the stored JSON so that PlanFactory can
                                // attach it to each item.
                                if (positions != null && !TextUtils.isEmpty(did)) {
                                    positions.put("did", did);
                                }
                                PollingStore.getInstance().save(positions);
                            } catch (Exception e) {
                                if (host.isDebugMode()) {
                                    e.printStackTrace();
                                }
                            }
                            // The next poll is scheduled even when parsing failed, using the last
                            // known interval.
                            scheduleNext();
                            fetching.set(false);
                        }

                        @Override
                        public void onErrorResponse(NetResponse<String> error) {
                            failureCount += 1;
                            // After the fourth failure in a row nothing more is scheduled, but the
                            // fetching flag is cleared so a later resume can poll again.
                            if (failureCount > 3) {
                                fetching.set(false);
                                return;
                            }
                            scheduleRetry();
                            fetching.set(false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> b() {
                            NetworkConfig network = host.getNetworkConfig();
                            Map<String, String> headers = host.getHeaders();
                            String province = host.nullToText(network.getProvince());
                            headers.put("province", province);
                            String city = host.nullToText(network.getCity());
                            headers.put("city", city);

                            String position = host.nullToText(network.getPosition());
                            headers.put("position", position);

                            String srcPlat = host.nullToText(network.getSrcPlat());
                            headers.put("srcplat", srcPlat);


                            String srcQid = host.nullToText(network.getSrcQid());
                            headers.put("srcqid", srcQid);

                            String ext = host.nullToText(ExtInfoFetcher.getInstance().getExt());
                            headers.put("ext", ext);

                            String userflag = host.nullToText(host.getDeviceInfo().userflag());
                            headers.put("userflag", userflag);

                            CryptoHandler ad_config = host.getCryptoHandler();
                            if (ad_config != null) {
                                headers = ad_config.encryptParams(headers);
                            }
                            return headers;
                        }
                    };
                    host.addRequest(request);
                }
            });
        }
    }

    /**
     * nextPollTime is recorded even while paused, so resume can work out the remaining delay.
     */
    private void scheduleNext() {
        synchronized (lock) {
            nextPollTime = System.currentTimeMillis() + pollInterval;
            if (paused) {
                return;
            }

            // Clearing the pending message first keeps at most one poll queued.
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, pollInterval);
        }
    }

    /**
     * Failed polls are retried after a fixed 30 seconds.
     */
    private void scheduleRetry() {
        long delay = 30000L;
        synchronized (lock) {
            nextPollTime = System.currentTimeMillis() + delay;
            if (paused) {
                return;
            }

            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    private final int what = 1;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == what) {
            poll();
        }
    }


    public void pause() {
        synchronized (lock) {
            handler.removeMessages(what);
            this.paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            // Zero means nothing has been scheduled yet, so the first resume polls at once.
            if (nextPollTime == 0) {
                handler.removeMessages(what);
                handler.sendEmptyMessage(what);
            } else {
                long current = System.currentTimeMillis() - nextPollTime;
                if (current > 0) {
                    handler.removeMessages(what);
                    handler.sendEmptyMessage(what);
                } else {
                    handler.removeMessages(what);
                    // If the poll is 10 s away, the delay is min(pollInterval, 10,000 ms), so it
                    // is never longer than one interval.
                    handler.sendEmptyMessageDelayed(what, Math.min(pollInterval, -current));
                }
            }
            this.paused = false;
        }
    }

    /**
     * Polling is driven only by the activity lifecycle callbacks registered here.
     */
    public void start() {
        this.host.addForegroundListener(lifecycleCallback);
    }
}
