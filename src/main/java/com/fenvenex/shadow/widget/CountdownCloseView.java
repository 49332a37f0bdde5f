/*
 * A circular button that counts down whole seconds and then becomes a clickable close control.
 * start() stores the seconds and the listener and posts tickRunnable, which reposts itself once
 * per second. Each tick decrements the count, redraws, and either reports the tick or, at zero,
 * enables clicks and reports the finish. onDraw paints a filled circle and a ring, then either the
 * remaining number or a cross once the count is zero.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.dialog.R;

/**
 * Description: 自绘倒计时关闭控件
 */
public class CountdownCloseView extends View {
    /**
     * Read once from attributes in the constructor; both colors default to opaque white and the
     * width to 3 px.
     */
    private int roundStrokeColor;
    private int contentColor;
    private float strokeWidth;

    private int remainingSeconds;
    private CountdownListener countdownListener;

    private Paint paint = new Paint();

    public CountdownCloseView(Context context) {
        this(context, null);
    }

    public CountdownCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownCloseView);
        roundStrokeColor = typedArray.getColor(R.styleable.CountdownCloseView_countdownRoundStrokeColor, 0xFFFFFFFF);
        contentColor = typedArray.getColor(R.styleable.CountdownCloseView_countdownContentColor, 0xFFFFFFFF);
        strokeWidth = typedArray.getDimension(R.styleable.CountdownCloseView_countdownStrokeWidth, 3.0f);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth = getWidth() / 2;
        int centerHeight = getWidth() / 2;
        // Insets the radius by half the stroke so the ring stays inside the view; width 60 and
        // stroke 3 give center 30 and radius (int) 28.5 = 28.
        int radius = (int) (centerWidth - strokeWidth / 2);

        //fill
        paint.setColor(contentColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerWidth, centerHeight, radius, paint);

        //round
        paint.setColor(roundStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerWidth, centerHeight, radius, paint);

        //content
        if (remainingSeconds > 0) {
            String contentTxt = String.valueOf(remainingSeconds);
            paint.setStyle(Paint.Style.FILL);
            // Text size scales with the view: 1.3 times half the width, so 39 px for a 60 px wide
            // view.
            float textSize = (float) centerWidth * 1.3f;
            paint.setTextSize(textSize);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Places the baseline so the ascent-to-descent box is vertically centered. Ascent is
            // negative, so with height 60, ascent -36 and descent 10 the baseline is (60 - 46) / 2
            // + 36 = 43.
            int textY = (getHeight() - (fontMetricsInt.descent - fontMetricsInt.ascent)) / 2 - fontMetricsInt.ascent;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(contentTxt, centerWidth, textY, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(5);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(getResources().getColor(R.color.color_925d4b));
            // The cross covers the middle third on each axis: for width 60, off is 10 and both
            // lines run between 20 and 40.
            int off = centerWidth / 3;
            canvas.drawLine(2 * off, 2 * off, 4 * off, 4 * off, paint);
            canvas.drawLine(2 * off, 4 * off, 4 * off, 2 * off, paint);
        }
    }

    public void start(int remainingSeconds, final CountdownListener countdownListener) {
        this.remainingSeconds = remainingSeconds;
        this.countdownListener = countdownListener;
        invalidate();
        // setOnClickListener makes the view clickable, so the setClickable calls below must come
        // after it for the view to stay disabled while counting.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdownListener != null) {
                    countdownListener.onCloseClick();
                }
            }
        });
        // A zero or negative start finishes at once without any tick.
        if (remainingSeconds <= 0) {
            setClickable(true);
            if (countdownListener != null) {
                countdownListener.onCountdownFinish();
            }
        } else {
            setClickable(false);
            // Example: start(3) reports a tick of 2 after one second and 1 after two seconds, then
            // finishes after three; onCountdownTick never receives 0.
            postDelayed(tickRunnable, 1000);
        }
    }

    /**
     * Reads the listener field, unlike the click listener, which keeps the argument passed to
     * start.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            if (remainingSeconds <= 0) {
                setClickable(true);
                if (countdownListener != null) {
                    countdownListener.onCountdownFinish();
                }
            } else {
                postDelayed(this, 1000);

                if (countdownListener != null) {
                    countdownListener.onCountdownTick(remainingSeconds);
                }
            }
        }
    };
}
