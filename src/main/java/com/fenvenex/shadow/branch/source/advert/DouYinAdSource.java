/*
 * Wraps one SDK native ad of stream material as a mediation ad that renders itself as a video
 * view. The constructor maps the ad's data for the base class and keeps the SDK object as a
 * NativeAdWrapper, along with an EventListener built from its inner ad. createView later hands
 * that listener to the video view it creates. registerViews routes the SDK's show and click events
 * to the lifecycle proxy, while bindImage, onPause, onResume and reportClick each act on the kept
 * SDK object or view.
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
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView.AdEventAdapter;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.BaseAd;
import com.fenvenex.shadow.widget.DouYinAdvVideoPlayView;
import com.fenvenex.xm.AdType;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import java.util.List;

public class DouYinAdSource extends BaseAd {

    private NativeAdWrapper adData;
    private DouYinAdvVideoPlayView videoView;
    private EventListener videoController;

    public DouYinAdSource(NativeAd nativeAd) {
        super(AdMapper.map(nativeAd));
        // The cast throws ClassCastException for any NativeAd that is not a NativeAdWrapper, so
        // only wrappers may be passed in.
        adData = (NativeAdWrapper) nativeAd;
        // Made once per source and reused by the view that createView builds.
        videoController = new EventListener(adData.getAd(), null);
    }

    @Override
    public void bindViews(AdContentHolder viewHolder) {

    }

    @Override
    public void bindImage(final ImageView imageView, int xmLabelType) {
        // A null view is ignored. Without a non-empty corner-mark URL the default label is shown
        // at once. With one, the view keeps its current image until the async load ends, then
        // shows the loaded Bitmap or Drawable, or the default label on error or on any other
        // result type.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            AdBase ad = adData.getAd();
            if (ad != null) {
                String labelUrl = ad.getCornerMark();
                if (!TextUtils.isEmpty(labelUrl)) {
                    AdSdkManager.getInstance().loadImageAsync(imageView.getContext(), labelUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onError(Exception exception) {
                            imageView.setImageResource(R.drawable.adv_label);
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
                                imageView.setImageResource(R.drawable.adv_label);
                            }
                        }
                    });
                    return;
                }
            }
            imageView.setImageResource(R.drawable.adv_label);
        }
    }

    @Override
    public void registerViews(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener adInteractionListener) {
        setLifecycle(new AdEventAdapter(this, adInteractionListener));
        markUsed();
        // A click reports onStop and a show reports onStart to the proxy; either is skipped when
        // getCallbackProxy returns null.
        adData.bindClickViews(container, clickViews, creativeViews, new NativeAd.NativeAdClickListener() {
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
    public int getViewType() {
        // Stream material gives 15 and anything else gives -1, which makes DouYinAdLoader drop the
        // ad.
        int materialType = adData.getMaterialType();
        if (materialType == AdType.TYPE_STREAM) {
            return 15;
        }
        return -1;
    }

    @Override
    public List<AdItem> getSubAds() {
        return null;
    }

    @Override
    public View createView(Context context) {
        // The view is built only on the first call; later calls return the same view even when
        // given another context.
        if (videoView == null) {
            videoView = new DouYinAdvVideoPlayView(context);
            // The ad's video link is what the video view gets as its data source.
            videoView.setData(adData.getAd().getVideoLink(), videoController);
        }
        return videoView;
    }

    /**
     * Pauses through pause2; both this and onResume do nothing before createView has run.
     */
    public void onPause() {
        if (videoView != null) {
            videoView.pause2();
        }
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void reportClick(boolean clickOrShow) {
        // Reports with the inner ad's request id and this source's isVideo flag, which requires
        // getAd() to be non-null here.
        String requestId = adData.getAd().getRequestId();
        AdCacheStore.reportByFlags(clickOrShow, isVideo(), requestId);
    }
}
