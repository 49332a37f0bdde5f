/*
 * Wraps one already rendered express ad and its view as an AbstractAdView, so the mediation layer
 * can display it and get lifecycle events. bindAd places the view into the holder's template
 * container, hides the custom-render container, and then calls registerViews. registerViews
 * installs an interaction listener that maps show to onStart and click to onStop on the lifecycle
 * proxy. Download events are wired only for ads whose interaction type is 4: addListener creates
 * one download listener on first use.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;

import java.util.List;

public class CsjExpressAd2 extends AbstractAdView {
    private TTNativeExpressAd expressAd;
    private TTAppDownloadListener downloadListener;
    private View adView;

    public CsjExpressAd2(TTNativeExpressAd expressAd, View adView) {
        // The ad info is derived from the SDK ad by CsjExpressAdInfoFactory before the fields here
        // are set.
        super(CsjExpressAdInfoFactory.map(expressAd));
        this.expressAd = expressAd;
        this.adView = adView;
    }

    @Override
    public String getInfoSource() {
        return "网盟";
    }

    @Override
    public View createView(Context context) {
        // Returns the view rendered at load time. The context is ignored and no new view is built.
        return adView;
    }

    @Override
    public List<AdItem> getSubAds() {
        return null;
    }

    @Override
    public boolean isDownload() {
        // interaction type 4 is the download type
        return expressAd.getInteractionType() == 4;
    }

    @Override
    public void registerViews(final Context context, final ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        setLifecycle(new AbstractAdView.AdEventAdapter(this, listener));
        markUsed();
        // getCallbackProxy may return null, so each callback checks before using it. Render events
        // are ignored because rendering already finished in the loader.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStart();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }

    @Override
    public void addListener(AdEventListener listener) {
        // Listeners for non-download ads are dropped, not even passed to the base class.
        if (isDownload()) {
            super.addListener(listener);
            bindDownloadListener();
        }
    }

    private void bindDownloadListener() {
        // Created once and reused, so later addListener calls don't set a second download listener
        // on the SDK ad.
        if (downloadListener == null) {
            downloadListener = CsjDownloadListenerFactory.createDownloadListener(this);
            expressAd.setDownloadListener(downloadListener);
        }
    }


    @Override
    public void bindImage(ImageView imageView, int roundCorner) {
    }

    @Override
    public void bindViews(AdContentHolder adContentHolder) {

    }

    @Override
    public void bindAd(AdContentHolder adContentHolder, MediaParams mediaParams, AdInteractionListener listener) {
        // Hidden because this ad shows only its prebuilt template view.
        ViewGroup adContainer = adContentHolder.getCustomRenderContainer();
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        ViewGroup container = adContentHolder.getTemplateRenderContainer();
        if (container == null) {
            return;
        }
        if (adView != null) {
            // If the view already sits in this container, the method returns early and skips
            // registerViews. If it sits elsewhere, it is detached first, since a view can have
            // only one parent.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                if (parent == container) {
                    return;
                }
                parent.removeView(adView);
            }
            // Clears whatever was bound to this container before adding the ad view.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(adView);
        }
        // Also runs when adView is null, setting up the listener with nothing added to the
        // container.
        registerViews(container.getContext(), container, null, null, listener);
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
