/*
 * Wraps a banner view as a MaterialWrapper and turns the banner loader's notifications into
 * lifecycle calls: exposure to onStart, click to onStop, and close to onPause followed by
 * teardown. destroyBanner removes the host frame layout only while a remembered activity is still
 * valid, swallowing any exception from that step, and then destroys the banner view.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.source.MaterialWrapper;

import java.lang.ref.WeakReference;

public class GdtBannerAd extends MaterialWrapper {
    private UnifiedBannerView bannerView;
    /**
     * Held weakly so this wrapper never keeps the activity alive. While it is null, destroyBanner
     * skips the layout removal.
     */
    private WeakReference<Activity> activityRef;

    public GdtBannerAd(UnifiedBannerView bannerView) {
        super(GdtBannerInfoReader.parseBanner(bannerView));
        this.bannerView = bannerView;
    }

    public void onExposed() {
        AdLifecycle lifecycle = getCallbackProxy();
        if (lifecycle != null) {
            lifecycle.onStart();
        }
    }

    public void onClosed() {
        AdLifecycle lifecycle = getCallbackProxy();
        if (lifecycle != null) {
            lifecycle.onPause();
        }
        destroyBanner();
    }

    public void onClicked() {
        AdLifecycle lifecycle = getCallbackProxy();
        if (lifecycle != null) {
            lifecycle.onStop();
        }
    }

    public void destroyBanner() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && DelegatingHostEnvironment.getInstance().isActivityValid(activity)) {
                    removeFrameLayout(activity);
                }
            }
        } catch (Exception ex) {
            // no-op
        }
        // Placed outside the try, so the banner is destroyed even when the removal step threw.
        bannerView.destroy();
    }
}
