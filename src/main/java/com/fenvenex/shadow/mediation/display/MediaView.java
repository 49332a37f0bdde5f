/*
 * Stacks an image cell, a video cell and a corner label in one FrameLayout. On bind it shows only
 * the cell suited to the given type code and passes the binding on to that cell.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.cell.AdLabelCell;
import com.fenvenex.shadow.mediation.display.cell.CellContent;
import com.fenvenex.shadow.mediation.display.cell.VisibleCell;
import com.fenvenex.shadow.mediation.display.image.ImageMediaCell;
import com.fenvenex.shadow.mediation.display.image.ImageViewTryCatch;
import com.fenvenex.shadow.mediation.source.NativeSource;

public class MediaView extends FrameLayout implements AdLabelCell {
    private CellContent imageCell;
    private VisibleCell videoCell;
    private ImageView labelView;

    public MediaView(Context context) {
        super(context);
        initCells(context);
    }

    private void initCells(Context context) {
        imageCell = new ImageMediaCell(context);
        videoCell = new VideoMediaCell(context);
        // The label is added after both cells, so the FrameLayout draws it on top of whichever
        // cell is visible, pinned to the bottom-right corner.
        addView(imageCell.getRoot());
        addView(videoCell.getRoot());
        labelView = new ImageViewTryCatch(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(labelView, params);
    }

    @Override
    public void bind(int type, MediaParams params, NativeSource material) {
        // Codes 1, 2 and 4 go to the image cell, and codes 8 and 32 go to the video cell, hiding
        // the other cell. Any other code changes neither cell's visibility and binds nothing, so
        // the previous content stays shown.
        switch (type) {
            case 1:
            case 2:
            case 4:
                videoCell.setVisibility(GONE);
                imageCell.setVisibility(VISIBLE);
                imageCell.bind(type, params, material);
                break;
            case 8:
            case 32:
                imageCell.setVisibility(GONE);
                videoCell.setVisibility(VISIBLE);
                videoCell.bind(type, params, material);
                break;
            default:
                break;
        }
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public MediaView getRoot() {
        return this;
    }
}
