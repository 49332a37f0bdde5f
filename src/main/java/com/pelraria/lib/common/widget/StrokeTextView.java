/*
 * Draws outlined text by painting a second, hidden TextView whose paint uses the STROKE style
 * underneath this view's normal fill text. The hidden view is never added to a layout, so this
 * class mirrors what it needs. Text is copied during measure, measure and layout calls are
 * repeated on it, and typeface and layout params are forwarded.
 */
package com.pelraria.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带描边的TextView
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Built with the same attrs and style as this view, so text size and other XML attributes
     * match the fill text.
     */
    private TextView strokeView = null;
    private int strokeWidth = 4;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        applyStrokeStyle();
    }

    public void applyStrokeStyle() {
        TextPaint tp1 = strokeView.getPaint();
        tp1.setStrokeWidth(strokeWidth); //描边宽度
        tp1.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(0xFF0D74AA);
        // Gravity is copied once, after the superclass has applied attrs; later setGravity calls
        // are not forwarded.
        strokeView.setGravity(getGravity());
    }

    public void setShaderWidth(int width) {
        strokeWidth = width;
        strokeView.getPaint().setStrokeWidth(strokeWidth);
        // A thicker stroke may widen the drawn text, hence the new layout pass.
        requestLayout();
    }

    public void setShaderColor(int color) {
        strokeView.setTextColor(color);
    }

    /**
     * 重写其他必要方法
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // Field assignments run after super() returns, so if the superclass constructor calls
        // setTypeface, strokeView is still null at that point.
        if (strokeView != null) {
            strokeView.setTypeface(tf);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence textStroke = strokeView.getText();

        // Text is synced here rather than in setText; a text change requests layout, so the stroke
        // copy is updated before the next draw.
        if (null == textStroke || !textStroke.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the stroke goes down first and the fill text is drawn over it, covering
        // the inner half of the stroke.
        strokeView.draw(canvas);// 先绘画描边
        super.onDraw(canvas);
    }
}
