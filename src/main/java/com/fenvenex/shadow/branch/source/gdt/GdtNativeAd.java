/*
 * Adapts one unified native ad's data to the mediation BaseAd. It supplies a media view for video
 * ads and makes sure the holder's wrapper is the SDK's NativeAdContainer. It then binds click
 * views and video playback, and converts SDK exposure, click and app-status events into lifecycle
 * and download-listener calls. registerViews casts its parent view to NativeAdContainer; bindViews
 * attaches the holder to a new one when the wrapper is not already one. getViewType decides
 * whether a media view exists at all: pattern type 2 gives 15, and every other pattern gives -1.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.BaseAd;

import java.util.HashSet;
import java.util.List;

public class GdtNativeAd extends BaseAd {
    private NativeUnifiedADData nativeAdData;
    /**
     * Built lazily by createView and reused afterwards, so every rebind binds the same MediaView.
     */
    private MediaView mediaView;

    public GdtNativeAd(NativeUnifiedADData nativeAdData) {
        super(GdtAdInfoReader.parseAd(nativeAdData));
        this.nativeAdData = nativeAdData;
    }

    @Override
    public boolean isDownload() {
        return nativeAdData.isAppAd();
    }

    @Override
    public View createView(Context context) {
        // The cached view is returned even when the context differs from the one it was built
        // with.
        if (mediaView != null) {
            return mediaView;
        }
        if (getViewType() == 15) {
            mediaView = new MediaView(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height sized by
            // content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            mediaView.setLayoutParams(params);
            return mediaView;
        }
        // Non-video ads get no media view, so registerViews skips the video binding for them.
        return null;
    }

    @Override
    public void bindViews(AdContentHolder adContentHolder) {
        View wrapper = adContentHolder.getWrapper();
        // Holders that are already wrapped are left alone, so repeated binds don't nest
        // containers.
        if (!(wrapper instanceof NativeAdContainer)) {
            Context context = adContentHolder.getRoot().getContext();
            NativeAdContainer container = new NativeAdContainer(context);
            adContentHolder.attachTo(container);
        }
    }

    @Override
    public void registerViews(Context context, final ViewGroup parentView, final List<View> clickViews, final List<View> creativeViews, AdInteractionListener listener) {
        setLifecycle(new AbstractAdView.AdEventAdapter(this, listener));
        markUsed();
        NativeAdContainer container = (NativeAdContainer) parentView;
        nativeAdData.bindAdToView(context, container, null, clickViews);

        // The cast below holds because createView never builds anything but a MediaView.
        View mediaView = createView(context);
        if (mediaView != null) {
            MediaView mediaViewNew = (MediaView) mediaView;
            // Video auto-plays muted under policy 1, with the detail page enabled and user
            // controls off.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setEnableDetailPage(true)
                    .setAutoPlayPolicy(1)
                    .setEnableUserControl(false)
                    .build();
            nativeAdData.bindMediaView(mediaViewNew, videoOption, null);
        }
        // Runs after binding and drops the container's last child only when that child is an
        // ImageView.
        removeImageOverlay(container);

        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStart();
                }
            }

            @Override
            public void onADClicked() {
                AdLifecycle lifecycle = getCallbackProxy();
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }

            @Override
            public void onADError(AdError adError) {
                // no-op
            }

            @Override
            public void onADStatusChanged() {
                // Status changes go to every live listener. References whose listener has been
                // cleared are skipped.
                HashSet<ListenerRef<AdEventListener>> listenerRefs = getListeners();
                if (listenerRefs == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> ref : listenerRefs) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    // The status is read and the state stored once per listener, so with three
                    // listeners setAdListener receives the same state three times.
                    int appStatus = nativeAdData.getAppStatus();
                    if (appStatus == 0) {
                        DownloadState state = new DownloadState(1, 0);
                        setAdListener(state);
                        listener.onIdle();
                    } else if (appStatus == 1) {
                        DownloadState state = new DownloadState(4, 100);
                        setAdListener(state);
                        listener.onInstalled();
                    } else if (appStatus == 2) {
                        DownloadState state = new DownloadState(1, 0);
                        setAdListener(state);
                    } else if (appStatus == 4) {
                        // Progress is passed through as the SDK reports it. For example, 42 gives
                        // DownloadState(2, 42) and onProgress(42).
                        int progress = nativeAdData.getProgress();
                        DownloadState state = new DownloadState(2, progress);
                        setAdListener(state);
                        listener.onProgress(progress);
                    } else if (appStatus == 8) {
                        DownloadState state = new DownloadState(3, 100);
                        setAdListener(state);
                        listener.onInstallReady();
                    }
                }
            }
        });
    }

    /**
     * Only the last child is checked, so an ImageView anywhere else in the container stays.
     */
    private void removeImageOverlay(NativeAdContainer viewGroup) {
        int childCount = viewGroup.getChildCount();
        int lastIndex = childCount - 1;
        if (lastIndex >= 0) {
            View lastChild = viewGroup.getChildAt(lastIndex);
            if (lastChild instanceof ImageView) {
                viewGroup.removeView(lastChild);
            }
        }
    }

    @Override
    public String getSlotId() {
        // getSlotId and getPlatformId both come from the same title and description pair, compared
        // by the host environment. This one takes the longer; getPlatformId takes the shorter.
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        return DelegatingHostEnvironment.getInstance().longerOf(title, desc);
    }

    @Override
    public String getPlatformId() {
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        return DelegatingHostEnvironment.getInstance().shorterOf(title, desc);
    }

    @Override
    public int getViewType() {
        int patternType = nativeAdData.getAdPatternType();
        // pattern type 2 is the native video pattern
        if (patternType == 2) {
            return 15;
        }
        return -1;
    }

    public void onPause() {
        nativeAdData.stopVideo();
    }

    @Override
    public void onResume() {
        nativeAdData.resume();
    }

    @Override
    public void bindImage(ImageView label, int roundCorner) {
        if (label != null) {
            label.setVisibility(View.VISIBLE);
            // A roundCorner of exactly 1 picks the rounded label. Any other value, including 0,
            // picks the square one.
            int resId = 1 == roundCorner ? R.drawable.xm_label_gdt_plus_round : R.drawable.xm_label_gdt_plus;
            label.setImageResource(resId);
        }
    }

    @Override
    public String getContentId() {
        // The id reported to callers is the ad's eCPM level string.
        return nativeAdData.getECPMLevel();
    }

    @Override
    public String getInfoSource() {
        return "广点通";
    }

    @Override
    public List<AdItem> getSubAds() {
        return null;
    }
}
