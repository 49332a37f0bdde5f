package com.fenvenex.shadow.binder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.widget.AnimBaseMaterialView;

/**
 * Readies a material view for its ad before the ad is bound: the view gets its media cell (a
 * MediaView in its frame), which the ad's image or video is drawn into. A view keeps the cell it
 * got the first time.
 */
public class MediaBinder {

    public static void bind(AnimBaseMaterialView view, MediaParams params) {
        if (view.getMediaView() != null) {
            return;
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        MediaView mediaView = new MediaView(view.getContext());
        frame.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.bindMediaView(frame, mediaView);
    }
}
