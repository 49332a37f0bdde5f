package com.fenvenex.xm;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.xm.listener.InteractionListener;

import java.util.List;

/**
 * A feed ad as handed to the app: its material, and the binding of its views for show and click
 * tracking (NativeAdWrapper).
 */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getActionText();

    /** One of the AdType constants. */
    int getMaterialType();

    List<ImageInfo> getImageList();

    /**
     * Watches the container for the show and makes the click views open the ad.
     */
    void bindClickViews(ViewGroup container, List<View> clickViews, List<View> extraClickViews,
                        NativeAdClickListener listener);

    boolean isVideo();

    boolean isDownloadAd();

    /** Where the ad came from (the ad's source tag). */
    String getSourceInfo();

    /** Receives the download progress of a download ad. */
    void setInteractionListener(InteractionListener listener);

    interface NativeAdClickListener {
        void onShow(NativeAd ad);

        void onClick(View view, NativeAd ad);
    }
}
