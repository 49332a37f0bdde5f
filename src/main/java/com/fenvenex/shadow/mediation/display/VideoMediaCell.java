/*
 * Hosts the video view that a NativeSource provides and forces the cell's height when it is
 * measured. The height follows a fixed 16:9 ratio unless type 32 has selected the portrait mode.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.fenvenex.shadow.mediation.display.cell.VisibleCell;
import com.fenvenex.shadow.mediation.source.NativeSource;

public class VideoMediaCell extends LinearLayout implements VisibleCell {
    private boolean portrait = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    @Override
    public void bind(int type, MediaParams params, NativeSource material) {
        View root = material.getVideoView(params.context);
        final int childCount = getChildCount();
        if (type == 32) {
            portrait = true;
        } else {
            portrait = false;
        }
        if (childCount > 0) {
            removeAllViews();
        }
        if (root != null) {
            // A view can have only one parent, so the video view is detached from any earlier host
            // before it is added here.
            final ViewParent viewParent = root.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(root);
            }
            addView(root);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is overridden. In portrait the exact height equals the incoming height
        // size; otherwise it is width / 16 * 9, truncated, so a width of 1080 gives 607.
        super.onMeasure(widthMeasureSpec,
                portrait
                        ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 16f * 9), MeasureSpec.EXACTLY));
    }

    @Override
    public View getRoot() {
        return this;
    }
}
