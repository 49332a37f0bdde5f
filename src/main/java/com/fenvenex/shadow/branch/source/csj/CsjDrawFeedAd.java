/*
 * Wraps one SDK draw-feed ad as a BaseAd. The constructor maps the SDK object into ad info through
 * CsjDrawAdInfoFactory. registerViews installs an AdEventAdapter as the lifecycle and then routes
 * the SDK's show and click callbacks to it, so events can reach the listener only after
 * registerViews has run. A download listener is attached lazily, at most once, and only when
 * addListener is called on an ad whose interaction type is 4.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.BaseAd;

import java.util.List;

public class CsjDrawFeedAd extends BaseAd {

    private TTDrawFeedAd drawFeedAd;

    private TTAppDownloadListener downloadListener;

    public CsjDrawFeedAd(TTDrawFeedAd drawFeedAd) {
        super(CsjDrawAdInfoFactory.map(drawFeedAd));
        this.drawFeedAd = drawFeedAd;
    }

    @Override
    public boolean isDownload() {
        // addListener relies on this comparison to decide whether the listener and the SDK
        // download listener are attached at all.
        return drawFeedAd.getInteractionType() == 4;
    }

    @Override
    public View createView(Context context) {
        // Only image mode 15 returns the SDK's own view. Every other mode returns null, so the
        // caller gets no prebuilt view.
        if (drawFeedAd.getImageMode() == 15) {
            return drawFeedAd.getAdView();
        }
        return null;
    }

    @Override
    public void registerViews(Context context, ViewGroup rootUi, List<View> clickViews, List<View> committed,
                         AdInteractionListener listener) {
        // The lifecycle must be set before registering with the SDK, because the callbacks below
        // read it back through getCallbackProxy.
        setLifecycle(new AbstractAdView.AdEventAdapter(this, listener));
        markUsed();

        drawFeedAd.registerViewForInteraction(rootUi, clickViews, committed, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both click callbacks map to onStop and the show callback maps to onStart. The
                // null check covers events that arrive while no proxy is available.
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStart();
                }
            }
        });
    }

    @Override
    public void bindViews(AdContentHolder holder) {
        // Empty
    }

    @Override
    public int getViewType() {
        // The value is fixed at 15, so the -1 filter in CsjDrawFeedLoader never drops a draw ad.
        return 15;
    }

    @Override
    public void addListener(AdEventListener listener) {
        // For any other interaction type the listener is dropped entirely; it is not even passed
        // to the superclass.
        if (isDownload()) {
            super.addListener(listener);
            initDownloadListener();
        }
    }

    @Override
    public String getInfoSource() {
        return drawFeedAd.getSource();
    }

    private void initDownloadListener() {
        // The null check means repeated addListener calls attach the SDK download listener only
        // once.
        if (downloadListener == null) {
            downloadListener = CsjDownloadListenerFactory.createDownloadListener(this);
            drawFeedAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    public List<AdItem> getSubAds() {
        // Returns null rather than an empty list, unlike CsjFeedAd.getSubAds.
        return null;
    }

    @Override
    public String getSlotId() {
        String title = drawFeedAd.getTitle();
        String description = drawFeedAd.getDescription();
        // The value comes from passing the ad's title and description to longerOf, not from any
        // slot setting. getPlatformId passes the same pair to shorterOf.
        return DelegatingHostEnvironment.getInstance().longerOf(title, description);
    }

    @Override
    public String getPlatformId() {
        String title = drawFeedAd.getTitle();
        String description = drawFeedAd.getDescription();
        return DelegatingHostEnvironment.getInstance().shorterOf(title, description);
    }

    @Override
    public void bindImage(ImageView ad, int imageRound) {
        if (ad != null) {
            ad.setVisibility(View.VISIBLE);
            // imageRound 1 picks the rounded label drawable; any other value, including 0, picks
            // the plain one. A null view is skipped.
            ad.setImageResource(imageRound == 1 ? R.drawable.xm_label_csj_plus_round : R.drawable.xm_label_csj_plus);
        }
    }
}
