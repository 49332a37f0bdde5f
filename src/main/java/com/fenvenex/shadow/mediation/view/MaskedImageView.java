package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that clears what lies inside {@link #maskPath} after drawing, so a subclass can
 * shape the image (an inverse-filled rounded rectangle rounds its corners).
 */
public class MaskedImageView extends ImageView {
    protected Path maskPath;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Builds the mask for a view of the given size.
     */
    public void updatePath(int w, int h) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskPath == null) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);
    }
}
