/*
 * Wraps one SDK feed ad as an AbstractAdView. getViewType maps a fixed set of SDK image modes onto
 * the same number and returns -1 for all others, which is how CsjFeedLoader drops unsupported ads.
 * registerViews installs an AdEventAdapter before handing the views to the SDK, and the SDK's show
 * and click callbacks are then routed to that lifecycle. Images become AdItem entries. A download
 * listener is attached once, and only for ads with interaction type 4 after addListener is called.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CsjFeedAd extends AbstractAdView {

    private TTFeedAd feedAd;

    private TTAppDownloadListener downloadListener;

    public CsjFeedAd(TTFeedAd feedAd) {
        super(CsjFeedAdInfoFactory.map(feedAd));
        this.feedAd = feedAd;
    }

    @Override
    public int getViewType() {
        // For example, image mode 3 returns 3, while a mode that is not listed, such as 1, falls
        // through to -1.
        int imageMode = feedAd.getImageMode();
        if (imageMode == -1) {
            return -1;
        }
        if (imageMode == 2) {
            return 2;
        }
        if (imageMode == 4) {
            return 4;
        }
        if (imageMode == 3) {
            return 3;
        }
        if (imageMode == 16) {
            return 16;
        }
        if (imageMode == 5) {
            return 5;
        }
        if (imageMode == 15) {
            return 15;
        }

        // Every unlisted mode ends here, so supporting a new mode means adding it to this chain.
        return -1;
    }

    @Override
    public List<AdItem> getSubAds() {
        // Each image contributes its URL, width and height, in the order of the SDK list.
        List<TTImage> images = feedAd.getImageList();
        if (images != null && !images.isEmpty()) {
            List<AdItem> wrap = new ArrayList<>(images.size());
            for (TTImage image : images) {
                wrap.add(new AdItem(image.getImageUrl(), image.getWidth(), image.getHeight()));
            }
            return wrap;
        }
        // When the SDK has no images this returns an immutable empty list, not null.
        return Collections.emptyList();
    }

    @Override
    public boolean isDownload() {
        return feedAd.getInteractionType() == 4;
    }

    @Override
    public View createView(Context context) {
        // Only mode 5 returns the SDK's own view. Modes such as 2, 3 and 4 are accepted by
        // getViewType, but they get null here.
        if (feedAd.getImageMode() == 5) {
            return feedAd.getAdView();
        }
        return null;
    }

    @Override
    public void registerViews(Context context, ViewGroup rootUi, List<View> clickViews, List<View> committed,
                         AdInteractionListener listener) {
        // The lifecycle is set first so that getCallbackProxy finds it inside the SDK callbacks.
        setLifecycle(new AdEventAdapter(this, listener));
        markUsed();

        feedAd.registerViewForInteraction(rootUi, clickViews, committed, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Clicks on the registered views and on creative views both report onStop;
                // onAdShow reports onStart.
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
    public void addListener(AdEventListener listener) {
        // Listeners for ads that are not downloads are ignored.
        if (isDownload()) {
            super.addListener(listener);
            initDownloadListener();
        }
    }

    private void initDownloadListener() {
        // This guard keeps the SDK from getting a second download listener when addListener is
        // called again.
        if (downloadListener == null) {
            downloadListener = CsjDownloadListenerFactory.createDownloadListener(this);
            feedAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    public String getInfoSource() {
        String origin = feedAd.getSource();
        // A null or empty source falls back to a fixed label instead of an empty string.
        if (TextUtils.isEmpty(origin)) {
            return "网盟";
        }
        return origin;
    }

    @Override
    public String getSlotId() {
        String title = feedAd.getTitle();
        String description = feedAd.getDescription();
        // Returns longerOf applied to title and description; getPlatformId applies shorterOf to
        // the same pair.
        return DelegatingHostEnvironment.getInstance().longerOf(title, description);
    }

    @Override
    public String getPlatformId() {
        String title = feedAd.getTitle();
        String description = feedAd.getDescription();
        return DelegatingHostEnvironment.getInstance().shorterOf(title, description);
    }

    @Override
    public void bindImage(ImageView ad, int imageRound) {
        if (ad != null) {
            ad.setVisibility(View.VISIBLE);
            // imageRound 1 selects the rounded label drawable and any other value selects the
            // plain one. A null view is skipped.
            ad.setImageResource(imageRound == 1 ? R.drawable.xm_label_csj_plus_round : R.drawable.xm_label_csj_plus);
        }
    }
}
