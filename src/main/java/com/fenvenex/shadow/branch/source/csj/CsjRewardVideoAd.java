/*
 * Wraps one SDK reward video ad, shows it and reports the outcome to the RewardVideoListener held
 * in callback. showActivity stores that listener in the static pendingCallback, installs an
 * interaction listener and starts playback. onAdClose reports status 1 only when playback was not
 * skipped and the reward was verified, otherwise 2, and then clears pendingCallback. A single
 * static activity listener, registered by the first instance, reports a result when a matching SDK
 * activity is destroyed in the foreground while pendingCallback is still set.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoSource;
import com.fenvenex.shadow.mediation.source.LoadResult;

public class CsjRewardVideoAd extends BaseRewardVideoSource {

    private TTRewardVideoAd rewardVideoAd;

    private TTAppDownloadListener downloadListener;

    /**
     * Static, so the activity listener is added once across all instances rather than once per ad.
     */
    private static boolean registered;

    /**
     * Shared by all instances, so a later showActivity replaces the listener of an earlier show
     * that has not finished.
     */
    private static RewardVideoListener pendingCallback;

    private static final ActivityLifecycleListener activityListener = new ActivityLifecycleAdapter() {
        @Override
        public void onDestroyed(Activity activity) {
            String name = activity.getClass().getSimpleName();
            // Acts only while the tracker reports the foreground and the destroyed activity's
            // simple class name matches one of the two names below.
            boolean foreground = ActivityLifecycleTracker.isForeground();

            // 激励视频页面销毁时，向尚未收到结果的回调补发完成结果
            if (foreground && ("TTRewardVideoActivity".equals(name) || "TTRewardExpressVideoActivity".equals(name))) {
                if (pendingCallback != null) {
                    RewardVideoListener callback = pendingCallback;
                    if (callback != null) {
                        // In the foreground status 1 is reported, the same value onAdClose uses for a verified
                        // reward; otherwise status 2.
                        int status = DelegatingHostEnvironment.getInstance().isForeground() ? 1 : 2;
                        callback.onComplete(new LoadResult(status));
                    }
                }
                // Cleared after every matching destruction, so a later destruction does not report
                // again.
                pendingCallback = null;
            }
        }
    };

    public CsjRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        super(CsjRewardAdInfoFactory.map(rewardVideoAd));
        this.rewardVideoAd = rewardVideoAd;

        // The first constructor call registers the shared listener; later instances skip this.
        if (!registered) {
            registered = true;
            ActivityLifecycleTracker.addActivityListener(activityListener);
        }
    }

    @Override
    public boolean isDownload() {
        return rewardVideoAd.getInteractionType() == 4;
    }

    @Override
    public void addListener(AdEventListener listener) {
        // Unlike the feed ads, the listener is added and the download listener is attached
        // whatever the interaction type.
        super.addListener(listener);
        initDownloadListener();
    }

    @Override
    public int getViewType() {
        return 5;
    }

    private void initDownloadListener() {
        if (downloadListener == null) {
            downloadListener = CsjDownloadListenerFactory.createDownloadListener(this);
            rewardVideoAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    protected void showActivity(Activity context) {
        // Stored before playback starts so that the destroy hook can reach this show's listener.
        pendingCallback = callback;

        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // Starts as true and only onSkippedVideo clears it. Each show creates a new listener
            // object, so both flags start fresh.
            private boolean completePlay = true;

            private boolean rewardVerified = false;

            @Override
            public void onAdShow() {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStart();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }

            @Override
            public void onAdClose() {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onPause();
                }


                // For example, a video watched to the end with onRewardVerify(true, ...) gives 1.
                // A skipped video, or a verification that is false or never arrives, gives 2.
                int status = completePlay && rewardVerified ? 1 : 2;
                LoadResult result = new LoadResult(status);
                callback.onComplete(result);
                // Clearing here keeps the destroy hook from reporting again after a normal close.
                pendingCallback = null;
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                // A video error is reported to the lifecycle as onResume; no completion result is
                // sent for it.
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onResume();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardVerified = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                completePlay = false;
            }
        });

        // Playback starts only after the listener is in place, so the callbacks from this show
        // reach it.
        rewardVideoAd.showRewardVideoAd(context);
    }
}
