/*
 * Paints a gradient shadow along the inner edges of the view. Each edge gets a strip
 * shadowThickness wide, shaded from startColor at the edge to endColor toward the middle. The
 * constructors read the colors, thickness and a side selector from XML once. onDraw then rebuilds
 * the four gradients on every pass from the current width and height, reusing one paint that is
 * created on the first draw.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.drarelin.isawit.R;

/**
 * Describe:内部渐变阴影
 */
public class InnerShadowView extends View {

    private int startColor;
    private int endColor;
    /**
     * Picks one edge to leave out: 1 left, 2 top, 3 right, 4 bottom. The default 0, or any other
     * value, draws all four edges.
     */
    private int shadowSide;
    private float shadowThickness;
    private Paint paint;
    public InnerShadowView(Context context) {
        this(context, null);
    }

    public InnerShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by index into the generated InnerShadowView styleable array. When an
        // attribute is absent, the colors fall back to white, the thickness to zero and the side
        // to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InnerShadowView);
        startColor = a.getColor(4, Color.WHITE);
        endColor = a.getColor(0,Color.WHITE);
        shadowThickness = a.getDimension(3,0);
        shadowSide = a.getInteger(2,0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With SRC_ATOP the strips are composited only over pixels already present beneath
            // them, and take their coverage from that destination alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setStrokeWidth(shadowThickness);
        }
        if (shadowSide != 1) {
            // Left strip: the gradient runs along x from 0 to shadowThickness, so the outer edge
            // gets startColor and CLAMP holds endColor beyond it. Neighbouring strips overlap in
            // the corners, where both gradients are painted.
            Shader mShader0 = new LinearGradient(0, 0, shadowThickness, 0, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(mShader0);
            canvas.drawRect(new RectF(0, 0, shadowThickness, getHeight()), paint);
        }
        if (shadowSide != 2) {
            Shader mShader1 = new LinearGradient(0, 0, 0, shadowThickness, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(mShader1);
            canvas.drawRect(new RectF(0, 0, getWidth(), shadowThickness), paint);
        }
        if (shadowSide != 3) {
            // The right strip runs its gradient backwards. With width 300 and thickness 20 it goes
            // from startColor at x=300 to endColor at x=280, the strip's inner side.
            Shader mShader2 = new LinearGradient(getWidth(), 0, getWidth() - shadowThickness, 0, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(mShader2);
            canvas.drawRect(new RectF(getWidth() - shadowThickness, 0, getWidth(), getHeight()), paint);
        }
        if (shadowSide != 4) {
            Shader mShader3 = new LinearGradient(0, getHeight(), 0, getHeight() - shadowThickness, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(mShader3);
            canvas.drawRect(new RectF(0, getHeight() - shadowThickness, getWidth(), getHeight()), paint);
        }
    }
}
