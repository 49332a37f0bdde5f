/*
 * Wraps a LinearLayout in a solid background holding a rounded white card that casts a soft drop
 * shadow. The constructor reads the corner radius, shadow color and background color from XML.
 * initView then pads the children in by the radius and prepares a software-rendered shadow paint.
 * onDraw fills an inset rounded rectangle, and the children are drawn over it afterwards.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarelin.isawit.R;

public class ShadowLinearLayout extends LinearLayout {

    private Paint shadowPaint;
    private RectF shadowRect;
    private float cornerRadius;
    private int shadowColor;
    private int backgroundColor;
    private Context context;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout);
        // Defaults apply when attributes are absent, and the radius default of 16 is taken in
        // pixels. The radius also serves as the padding, the shadow blur and the inset used below.
        cornerRadius = a.getDimension(2, 16);
        shadowColor = a.getColor(1, ContextCompat.getColor(this.context,R.color.color_20));
        backgroundColor = a.getColor(0, ContextCompat.getColor(this.context, com.pelraria.business.R.color.white));
        a.recycle();

        initView();
    }

    void initView() {
        // Padding every side by the radius keeps the children inside the rounded rectangle drawn
        // in onDraw, which is inset by the same amount.
        int p = (int) cornerRadius;
        setPadding(p, p, p, p);
        setBackgroundColor(backgroundColor);

        shadowPaint = new Paint();

        // Shadow layers on shapes other than text are rendered only in software, so the view
        // switches its layer type before the shadow is set.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setColor(Color.WHITE);
        // The blur radius equals the corner radius, and the shadow is shifted 5 px right and 5 px
        // down.
        shadowPaint.setShadowLayer(cornerRadius, 5f, 5f, shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: measured 200 by 100 with a radius of 16 gives a rectangle from (16,16) to
        // (184,84), leaving room for the blur around it.
        shadowRect.top = 0 + cornerRadius;
        shadowRect.left = 0 + cornerRadius;
        shadowRect.bottom = getMeasuredHeight() - cornerRadius;
        shadowRect.right = getMeasuredWidth() - cornerRadius;

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
    }
}
