/*
 * Wraps one SDK native ad of image, video, banner or stream material as a mediation ad view. Most
 * getters read straight from the kept NativeAd, and the slot and platform ids are both derived
 * from its title and description. Interaction events reach the mediation layer in two ways.
 * registerViews binds click and show events to the lifecycle proxy, and the first addListener
 * attaches an AdListenerFactory listener that turns SDK events into source state and listener
 * calls.
 */
package com.fenvenex.shadow.branch.source.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AbstractAdView.AdEventAdapter;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.xm.AdType;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.listener.InteractionListener;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedAdSource extends AbstractAdView {
    private NativeAd adData;
    /**
     * Created on the first addListener and kept, so the SDK gets one listener per ad however many
     * mediation listeners are added.
     */
    private InteractionListener adListener2;

    public FeedAdSource(NativeAd nativeAd) {
        super(AdMapper.map(nativeAd));
        adData = nativeAd;
    }

    @Override
    public int getViewType() {
        // Image gives 3, video 4, banner 2 and stream 9; any other type gives -1, and FeedAdLoader
        // drops the ad.
        int materialType = adData.getMaterialType();
        if (materialType == AdType.TYPE_IMAGE) {
            return 3;
        } else if (materialType == AdType.TYPE_VIDEO) {
            return 4;
        } else if (materialType == AdType.TYPE_BANNER) {
            return 2;
        } else if (materialType == AdType.TYPE_STREAM) {
            return 9;
        }
        return -1;
    }

    @Override
    public List<AdItem> getSubAds() {
        // No images gives an immutable empty list, unlike getImageUrl, which gives null. Otherwise
        // each image becomes one AdItem with its url, width and height, in list order.
        List<ImageInfo> images = adData.getImageList();
        if (images == null || images.isEmpty()) {
            return Collections.emptyList();
        }
        List<AdItem> ads = new ArrayList<>(images.size());
        for (ImageInfo image : images) {
            AdItem adItem = new AdItem(image.getUrl(), image.getWidth(), image.getHeight());
            ads.add(adItem);
        }
        return ads;
    }

    @Override
    public boolean isDownload() {
        return adData.isDownloadAd();
    }


    @Override
    public void registerViews(Context context, ViewGroup activeView, List<View> clickViews, List<View> creativeViews, final AdInteractionListener adInteractionListener) {
        setLifecycle(new AdEventAdapter(this, adInteractionListener));
        markUsed();
        // A click reports onStop and a show reports onStart to the proxy; either is skipped when
        // getCallbackProxy returns null.
        adData.bindClickViews(activeView, clickViews, creativeViews, new NativeAd.NativeAdClickListener() {
            @Override
            public void onClick(View view, NativeAd nativeAd) {
                AdLifecycle callbackProxy = getCallbackProxy();
                if (callbackProxy != null) {
                    callbackProxy.onStop();
                }
            }

            @Override
            public void onShow(NativeAd nativeAd) {
                AdLifecycle callbackProxy = getCallbackProxy();
                if (callbackProxy != null) {
                    callbackProxy.onStart();
                }
            }
        });
    }

    @Override
    public boolean isVideo() {
        return adData.isVideo();
    }


    @Override
    public void addListener(AdEventListener listener) {
        // The base class records the listener first, and only then is the SDK listener attached,
        // if it is not attached already.
        super.addListener(listener);
        registerListener();
    }

    private void registerListener() {
        if (adListener2 == null) {
            adListener2 = AdListenerFactory.createAdListener(this);
            adData.setInteractionListener(adListener2);
        }
    }

    /**
     * The image URL returned is the URL of the first image; no images gives null.
     */
    @Override
    public String getImageUrl() {
        List<ImageInfo> images = adData.getImageList();
        return (images == null || images.isEmpty()) ? null : images.get(0).getUrl();
    }

    @Override
    public String getInfoSource() {
        return adData.getSourceInfo();
    }


    @Override
    public String getSlotId() {
        // Title and description go through the host's longerOf here and through shorterOf in
        // getPlatformId, so both ids come from the same pair and change when either text changes.
        String slotKey = adData.getTitle();
        String platformKey = adData.getDescription();
        return DelegatingHostEnvironment.getInstance().longerOf(slotKey, platformKey);
    }

    @Override
    public String getPlatformId() {
        String slotKey = adData.getTitle();
        String platformKey = adData.getDescription();
        return DelegatingHostEnvironment.getInstance().shorterOf(slotKey, platformKey);
    }


    @Override
    public void bindViews(AdContentHolder viewHolder) {

    }

    @Override
    public void bindImage(final ImageView imageView, final int xmLabelType) {
        // xmLabelType 1 picks the round label and any other value picks the standard one. That
        // label is shown first as a placeholder, and it is also what an error or an unexpected
        // result type restores.
        if (imageView != null) {
            int resId;
            if (1 == xmLabelType) {
                resId = R.drawable.xm_adv_label_round;
            } else {
                resId = R.drawable.adv_label;
            }
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            // The cast throws ClassCastException if the ad is not a NativeAdWrapper. A null inner
            // ad or an empty corner-mark URL leaves the placeholder in place.
            AdBase ad = ((NativeAdWrapper) adData).getAd();
            if (ad != null) {
                String labelUrl = ad.getCornerMark();
                if (!TextUtils.isEmpty(labelUrl)) {
                    final int fResId = resId;
                    AdSdkManager.getInstance().loadImageAsync(imageView.getContext(), labelUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onError(Exception exception) {
                            imageView.setImageResource(fResId);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            if (object instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) object;
                                imageView.setImageBitmap(bitmap);
                            } else if (object instanceof Drawable) {
                                Drawable drawable = (Drawable) object;
                                imageView.setImageDrawable(drawable);
                            } else {
                                imageView.setImageResource(fResId);
                            }
                        }
                    });
                    return;
                }
            }
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void reportClick(boolean clickOrShow) {
        // Uses the same cast as bindImage and requires the inner ad to be non-null.
        String requestId = ((NativeAdWrapper) adData).getAd().getRequestId();
        AdCacheStore.reportByFlags(clickOrShow, isVideo(), requestId);
    }
}
