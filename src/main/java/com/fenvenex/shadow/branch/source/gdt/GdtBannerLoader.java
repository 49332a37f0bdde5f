/*
 * Loads one banner ad on the main thread, against the current top activity, and hands the result
 * to a MaterialCallback. load posts a task to the front of the main handler's queue. That task
 * checks the activity, creates the banner view with a listener, stores the view in a BannerHolder,
 * sets refresh to 0 and starts loading. The listener and the task share the holder: onADReceive
 * reads the view from it and writes back the wrapper, which later exposure, close and click events
 * are forwarded to.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class GdtBannerLoader implements MaterialLoader<GdtBannerAd> {
    @Override
    public void load(final Context context, final AdRecord adRecord, final MaterialCallback<GdtBannerAd> callback) {
        // load returns before anything is created. The banner is built later on the main thread,
        // ahead of other pending messages.
        DelegatingHostEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity activity = DelegatingHostEnvironment.getInstance().getTopActivity();
                // Without a live top activity, the load fails with code -1 and no banner view is
                // created.
                if (activity == null || !DelegatingHostEnvironment.getInstance().isActivityValid(activity)) {
                    if (callback != null) {
                        LoadMaterialError loadError = new LoadMaterialError(-1, "activity not alive");
                        callback.onError(loadError);
                    }
                    return;
                }
                final AdRecord record = adRecord;
                // The listener is created before the view exists, so it can reach the view and its
                // wrapper only through this holder.
                final BannerHolder holder = new BannerHolder();
                final UnifiedBannerView bannerView = new UnifiedBannerView(activity,
                        record.appId, record.slotId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // A null AdError becomes the message "unknown". Every banner error here
                        // uses code -1.
                        String errorMsg = adError == null ? "unknown" : adError.getErrorMsg();
                        LoadMaterialError loadError = new LoadMaterialError(-1, errorMsg);
                        callback.onError(loadError);
                    }

                    @Override
                    public void onADReceive() {
                        // holder.bannerView is set right after the constructor returns. A receive
                        // that arrived before that would report an "unknown" error instead.
                        if (holder.bannerView != null) {
                            List<GdtBannerAd> bannerAds = new ArrayList<GdtBannerAd>(1);
                            GdtBannerAd bannerAd = createBannerAd(holder.bannerView, record);
                            // Stored so that later exposure, close and click events find this
                            // wrapper. Before a receive, those events are ignored.
                            holder.bannerAd = bannerAd;
                            bannerAds.add(bannerAd);
                            callback.onLoaded(bannerAds);
                        } else {
                            LoadMaterialError loadError = new LoadMaterialError(-1, "unknown");
                            callback.onError(loadError);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        if (holder.bannerAd != null) {
                            holder.bannerAd.onExposed();
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (holder.bannerAd != null) {
                            holder.bannerAd.onClosed();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (holder.bannerAd != null) {
                            holder.bannerAd.onClicked();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        // ignore
                    }

                    @Override
                    public void onADOpenOverlay() {
                        // ignore
                    }

                    @Override
                    public void onADCloseOverlay() {
                        // ignore
                    }
                });
                // Must be set before loadAD so that onADReceive sees the view.
                holder.bannerView = bannerView;
                bannerView.setRefresh(0);
                bannerView.loadAD();
            }
        });
    }

    private GdtBannerAd createBannerAd(UnifiedBannerView bannerView, AdRecord adRecord) {
        GdtBannerAd bannerAd = new GdtBannerAd(bannerView);
        return bannerAd;
    }

    /**
     * A mutable box shared by the posted task and the SDK listener. Both fields stay null until
     * the load reaches the step that sets them.
     */
    private static class BannerHolder {
        private UnifiedBannerView bannerView;
        private GdtBannerAd bannerAd;
    }
}
