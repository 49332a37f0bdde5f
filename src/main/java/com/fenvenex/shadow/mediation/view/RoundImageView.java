/*
 * Shows an image with rounded corners by building an inverse-filled mask path from four per-corner
 * radii, and can tie its height to its width by a fixed ratio. Radii come from the cornerRadius
 * XML attribute or the setters. The path is rebuilt on each size change, and at once by the
 * single-value setter when the view already has a size.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;

public class RoundImageView extends MaskedImageView {
    private HostEnvironment dimens = DelegatingHostEnvironment.getInstance();
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    /**
     * Stays -1 until the first onSizeChanged, telling setCornerRadius whether a mask can be
     * rebuilt yet.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    /**
     * Width divided by height; any value not above 0 leaves measuring to the parent spec.
     */
    private float aspectRatio = -1;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The XML value is already in pixels; without the attribute all four corners get radius 0.
        int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_cornerRadius, 0);
        this.bottomLeftRadius = cornerRadius;
        this.bottomRightRadius = cornerRadius;
        this.topRightRadius = cornerRadius;
        this.topLeftRadius = cornerRadius;
        typedArray.recycle();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCornerRadius(float dp) {
        int radius = dimens.dpToPx(getContext(), dp);
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        //已经onsizechanged了,这里再更新一下mask的path
        if (viewWidth > 0 && viewHeight > 0) {
            updatePath(viewWidth, viewHeight);
            invalidate();
        }
    }

    /**
     * Takes dp values in the order top-left, top-right, bottom-right, bottom-left and needs at
     * least four entries; the mask is not rebuilt here, so the radii apply the next time
     * updatePath runs.
     */
    public void setCornerRadius(float[] values) {
        if (values != null) {
            topLeftRadius = dimens.dpToPx(getContext(), values[0]);
            topRightRadius = dimens.dpToPx(getContext(), values[1]);
            bottomRightRadius = dimens.dpToPx(getContext(), values[2]);
            bottomLeftRadius = dimens.dpToPx(getContext(), values[3]);
        }
    }

    public void setRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            viewWidth = w;
            viewHeight = h;
            updatePath(w, h);
        }
    }

    @Override
    public void updatePath(int w, int h) {
        if (maskPath == null) {
            maskPath = new Path();
        }
        maskPath.reset();
        RectF roundRect = new RectF(0, 0, w, h);
        // Each corner gets an x and a y radius, in clockwise order from top-left, as
        // Path.addRoundRect expects.
        float radii[] = new float[8];

        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;

        radii[2] = topRightRadius;
        radii[3] = topRightRadius;

        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;

        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;

        maskPath.addRoundRect(roundRect, radii, Path.Direction.CW);
        // Inverse winding makes the path cover everything outside the rounded rectangle.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按宽高比确定高度
        if (aspectRatio > 0) {
            // Width 300 with ratio 1.5 gives an exact height of 200, ignoring the parent's height
            // spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                    MeasureSpec.EXACTLY
            );
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
