/*
 * Adapts an AdBase to the public NativeAd interface, mostly by delegating getters. bindClickViews
 * does the real work. It places one AdCardView in the caller's container, and on attach it reports
 * a show and the container's size. It records each touch-down position into the ad's click
 * Dimensions. Clicks on the given views pass through ClickLimiter before the listener is called
 * and the click is marked on the ad. wrapAll turns a list of ads into wrappers that carry the
 * request.
 */
package com.fenvenex.xm.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.listener.InteractionListener;
import com.fenvenex.xm.view.AdCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdWrapper implements NativeAd {
    private AdBase ad;

    public NativeAdWrapper(AdBase ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getActionText() {
        return ad.getActionText();
    }

    @Override
    public int getMaterialType() {
        return ad.getMaterialType();
    }

    @Override
    public List<ImageInfo> getImageList() {
        return ad.getImages();
    }

    @Override
    public void bindClickViews(final ViewGroup container, final List<View> clickViews,
                               final List<View> extraClickViews, final NativeAdClickListener listener) {
        // An existing card is removed and added back rather than duplicated, so binding the same
        // container again keeps a single AdCardView.
        AdCardView adCardView = findAdCardView(container);
        if (adCardView == null) {
            adCardView = new AdCardView(container.getContext(), container);
        } else {
            container.removeView(adCardView);
        }

        adCardView.setCallback(new AdCardView.AdCardCallback() {
            @Override
            public void onAttached() {
                // onShow fires each time the card attaches. The size report is posted so the
                // container's width and height are read on a later pass of the main thread instead
                // of inside the attach callback.
                if (listener != null) {
                    listener.onShow(NativeAdWrapper.this);
                }

                container.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = container.getWidth();
                        int height = container.getHeight();
                        reportViewSize(width, height);
                    }
                });

            }

            @Override
            public void onVisibilityChanged(boolean visible) {

            }

            @Override
            public void onDetached() {

            }
        });

        container.addView(adCardView);
        adCardView.render();
        adCardView.setClickViewList(clickViews);

        // An XMContainer exposes its own touch hook. Any other container gets a plain
        // OnTouchListener. Both store the touch-down point, relative to the container, as both the
        // down and up coordinates, together with the container's size.
        if (container instanceof XMContainer) {
            ((XMContainer) container).setXMOnTouchListener(new XMContainer.XMTouchListener() {
                @Override
                public void onXMTouch(View v, MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        Dimensions dimensions = ad.getClickPosition();
                        if (dimensions == null) {
                            dimensions = new Dimensions();
                            ad.setClickPosition(dimensions);
                        }

                        int touchX = (int) ev.getX();
                        int touchY = (int) ev.getY();
                        int width = container.getWidth();
                        int height = container.getHeight();
                        dimensions.setDownX(touchX);
                        dimensions.setDownY(touchY);
                        dimensions.setUpX(touchX);
                        dimensions.setUpY(touchY);
                        dimensions.setWidth(width);
                        dimensions.setHeight(height);
                    }
                }
            });
        } else {
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        Dimensions dimensions = ad.getClickPosition();
                        if (dimensions == null) {
                            dimensions = new Dimensions();
                            ad.setClickPosition(dimensions);
                        }

                        int touchX = (int) ev.getX();
                        int touchY = (int) ev.getY();
                        int width = container.getWidth();
                        int height = container.getHeight();
                        dimensions.setDownX(touchX);
                        dimensions.setDownY(touchY);
                        dimensions.setUpX(touchX);
                        dimensions.setUpY(touchY);
                        dimensions.setWidth(width);
                        dimensions.setHeight(height);
                    }
                    // Returning false leaves the touch unconsumed, so the click listeners still
                    // receive it.
                    return false;
                }
            });
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Over the daily limit, the user sees a toast and neither the listener nor
                // markClick runs. The click is still counted by ClickLimiter.
                if (ClickLimiter.getInstance().recordClickAndCheckLimit(getAd() )) {
                    Context context = AdSdkManager.getInstance().getAppContext();
                    DelegatingHostEnvironment.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
                    return;
                }

                if (listener != null) {
                    listener.onClick(v, NativeAdWrapper.this);
                }

                markClick(false);
            }
        };
        // clickViews is iterated without a null check, so it must not be null. extraClickViews may
        // be null or empty.
        for (View v : clickViews) {
            v.setOnClickListener(clickListener);
        }

        if (extraClickViews != null && !extraClickViews.isEmpty()) {
            // Same flow as the main listener, except that markClick is given true to flag a click
            // on an extra view.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickLimiter.getInstance().recordClickAndCheckLimit(getAd() )) {
                        Context context = AdSdkManager.getInstance().getAppContext();
                        DelegatingHostEnvironment.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (listener != null) {
                        listener.onClick(v, NativeAdWrapper.this);
                    }

                    markClick(true);
                }
            };

            for (View v : extraClickViews) {
                v.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Searches direct children only and returns the first AdCardView found, or null.
     */
    private AdCardView findAdCardView(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i=0; i<childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof AdCardView) {
                return (AdCardView) child;
            }
        }

        return null;
    }

    /**
     *
     * @param clickOnExtra 是否为额外区域点击
     */
    private void markClick(boolean clickOnExtra) {
        ad.markClick(clickOnExtra);
    }

    private void reportViewSize(int width, int height) {
        ad.reportViewSize(width, height);
    }

    /**
     * A null list gives null and an empty list gives an immutable empty list. Otherwise each ad
     * gets the request attached and is wrapped, keeping the list order.
     */
    public static List<NativeAd> wrapAll(List<? extends AdBase> adList, AdRequest request) {
        if (adList == null) {
            return null;
        }
        if (adList.isEmpty()) {
            return Collections.emptyList();
        }

        List<NativeAd> nativeAdList = new ArrayList<>(adList.size());
        for (AdBase adBase : adList) {
            adBase.setAdRequest(request);
            nativeAdList.add(new NativeAdWrapper(adBase));
        }
        return nativeAdList;
    }

    @Override
    public String getSourceInfo() {
        return getAd().getSource();
    }

    public AdBase getAd() {
        return ad;
    }

    @Override
    public boolean isVideo() {
        return ad.isVideo();
    }

    @Override
    public boolean isDownloadAd() {
        return ad.isDownloadApp();
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        ad.setInteractionListener(interactionListener);
    }

    public String getLandingUrl() {
        return ad.getLandingUrl();
    }
}
