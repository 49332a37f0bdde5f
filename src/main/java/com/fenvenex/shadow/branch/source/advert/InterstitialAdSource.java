/*
 * Wraps one SDK reward ad as a mediation reward video source. showActivity shows the ad with a
 * fresh callback that forwards start and stop to the lifecycle proxy and records whether a reward
 * was granted. On close, that callback reports a pause and then a LoadResult to the base class's
 * callback. addListener also attaches one AdListenerFactory listener to the SDK ad on first use.
 */
package com.fenvenex.shadow.branch.source.advert;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoSource;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.xm.RewardAdapter;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.listener.InteractionListener;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

public class InterstitialAdSource extends BaseRewardVideoSource {


    private RewardAdapter adData;
    /**
     * Set on the first addListener and reused afterwards.
     */
    private InteractionListener adListener3;

    public InterstitialAdSource(RewardAdapter rewardAd, AdRecord record) {
        super(SimpleAdMapper.map(rewardAd));
        adData = rewardAd;
    }

    @Override
    public void addListener(AdEventListener listener) {
        super.addListener(listener);
        registerListener();
    }

    private void registerListener() {
        if (adListener3 == null) {
            adListener3 = AdListenerFactory.createAdListener(this);
            adData.setInteractionListener(adListener3);
        }
    }

    @Override
    protected void showActivity(Activity activity) {
        // A new callback on each call keeps rewarded per showing, so a reward from an earlier
        // showing never counts for a later one.
        EventListener.RewardCallback callback = new EventListener.RewardCallback() {

            private boolean rewarded;

            @Override
            public void onShow() {
                //不需要进行任何事情
            }

            // The lifecycle proxy's start is driven by this callback, not by onShow.
            @Override
            public void onStart() {
                AdLifecycle callbackProxy = getCallbackProxy();
                if (callbackProxy != null) {
                    callbackProxy.onStart();
                }
            }

            @Override
            public void onReward() {

                rewarded = true;
            }

            @Override
            public void onStop() {

                AdLifecycle callbackProxy = getCallbackProxy();
                if (callbackProxy != null) {
                    callbackProxy.onStop();
                }
            }

            // Close reports a pause to the lifecycle, then the result: 1 (success) when rewarded or
            // when flag is 1, otherwise 2.
            @Override
            public void onClose(int flag) {

                AdLifecycle callbackProxy = getCallbackProxy();
                if (callbackProxy != null) {
                    callbackProxy.onPause();
                }
                LoadResult result = new LoadResult(rewarded || flag == 1 ? 1 : 2);
                InterstitialAdSource.this.callback.onComplete(result);
            }
        };
        adData.showReward(activity, callback);
    }

    @Override
    public boolean isDownload() {
        return adData.isDownloadAd();
    }

    @Override
    public void reportClick(boolean clickOrShow) {
        // Throws ClassCastException unless the adapter is a RewardAdWrapper.
        String requestId = ((RewardAdWrapper)adData).getAd().getRequestId();
        AdCacheStore.reportByFlags(clickOrShow, isVideo(), requestId);
    }

    @Override
    public int getViewType() {
        // Fixed at 5 for every reward ad.
        return 5;
    }


}
