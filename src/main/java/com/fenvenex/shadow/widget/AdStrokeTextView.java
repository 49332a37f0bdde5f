/*
 * Renders outlined text by stacking two text views. A private inner TextView draws the text in
 * STROKE style with the outline color, and this view draws the normal fill on top of it. The inner
 * view is not added to any parent here. Instead this view forwards its layout params, measure and
 * layout calls to it, copies its current text into it and draws it onto its own canvas. Outline
 * width and color come from the AdStrokeTextView attributes and can be changed later through the
 * two setters.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenex.shadow.dialog.R;

public class AdStrokeTextView extends AppCompatTextView {
    private int textStrokeColor;
    private int strokeWidth;
    private TextView strokeTextView = null;

    public AdStrokeTextView(Context context) {
        super(context);
        strokeWidth = 4;
        // The inner view must exist before init, which configures its paint.
        strokeTextView = new TextView(context);
        init(context, null);
    }

    public AdStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4;
        strokeTextView = new TextView(context, attrs);
        init(context, attrs);
    }

    public AdStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 4;
        strokeTextView = new TextView(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // With attrs null, as in the one-argument constructor, the defaults apply: a 1 px outline
        // in the parsed fallback color.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AdStrokeTextView);
        strokeWidth = arr.getDimensionPixelSize(R.styleable.AdStrokeTextView_textStrokeWidth, 1);
        textStrokeColor = arr.getColor(R.styleable.AdStrokeTextView_textStrokeColor, Color.parseColor("#ff0D74AA"));
        arr.recycle();

        TextPaint tp = strokeTextView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        strokeTextView.setTextColor(textStrokeColor);
        // Gravity is copied only here, so a later setGravity on this view does not reach the
        // outline layer.
        strokeTextView.setGravity(this.getGravity());
    }

    /**
     * Sets the outline stroke width in pixels and requests a new layout.
     */
    public void setShaderWidth(int shadowWidth) {
        this.strokeWidth = shadowWidth;
        TextPaint tp = strokeTextView.getPaint();
        tp.setStrokeWidth(strokeWidth);

        requestLayout();
    }

    public void setShaderColor(int shadowColor) {
        this.strokeTextView.setTextColor(shadowColor);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        this.strokeTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.strokeTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = this.strokeTextView.getText();
        // Keeps the outline text in step with this view's text; when it had to be updated,
        // postInvalidate schedules another frame so both layers redraw with matching content.
        if (text == null || !text.equals(this.getText())) {
            this.strokeTextView.setText(this.getText());
            this.postInvalidate();
        }

        // The outline is drawn first so the fill from super.onDraw covers its inner half, leaving
        // the stroke visible only around the glyph edges.
        this.strokeTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
