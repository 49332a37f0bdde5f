package com.fenvenex.xm.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar filled to progress / max, e.g. the seconds of a tail dialog's countdown.
 */
public class RewardProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public RewardProgressBar(Context context) {
        this(context, null);
    }

    public RewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (max > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, getWidth() * Math.min(progress, max) / (float) max, getHeight(), paint);
        }
    }
}
