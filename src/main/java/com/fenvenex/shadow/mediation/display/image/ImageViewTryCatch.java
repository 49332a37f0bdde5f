package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * Image view that skips a frame instead of crashing when its drawable can't be drawn (e.g. a
 * recycled bitmap).
 */
public class ImageViewTryCatch extends ImageView {
    public ImageViewTryCatch(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }
}
