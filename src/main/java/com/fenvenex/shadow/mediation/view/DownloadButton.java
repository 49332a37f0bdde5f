/*
 * Draws a small button with an icon and a label for an ad's download state. setState takes a
 * DownloadState from any thread, drops repeated or too frequent updates, and sends a message to a
 * main-looper Handler that relayouts and redraws the view. onDraw maps the state code to a label
 * and draws it either as an icon-and-text row or on a filled rounded card. onMeasure sizes the
 * view from the default label when no exact size is given.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.DownloadState;

/**
 * 广告卡片样式。
 *
 */

public class DownloadButton extends View {
    /**
     * These sizes are computed when the class loads, so the host environment and its context must
     * already be set up by then.
     */
    public static final int ICON_SPACING = DelegatingHostEnvironment.getInstance().dpToPx(DelegatingHostEnvironment.getInstance().getContext(), 3);
    public static final int PADDING = DelegatingHostEnvironment.getInstance().dpToPx(DelegatingHostEnvironment.getInstance().getContext(), 8);
    private static final int LAYOUT_CARD = 1;
    private static final int LAYOUT_ICON = 2;
    public static final int TEXT_OFFSET = ICON_SPACING;
    /**
     * Current state; starts as state 1 with progress 0, which draws the download label.
     */
    DownloadState progress;
    private Context context;
    private Paint paint;
    private int measuredWidth;

    private int measuredHeight;
    private int textColor;
    private int accentColor;
    private int textSize;
    /**
     * Time of the last accepted update, used by the 50 ms throttle in setState.
     */
    private long lastUpdate;
    private int layoutMode;
    private IconDrawer icon;

    /**
     * Main-looper handler, so refresh runs on the UI thread whichever thread calls setState; the
     * target view travels in msg.obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ((DownloadButton) msg.obj).refresh();
        }
    };

    public DownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        //看模式
        layoutMode = LAYOUT_ICON;
        if (layoutMode == LAYOUT_CARD) {
            textSize = DelegatingHostEnvironment.getInstance().spToPx(context, 13);
            textColor = Color.WHITE;
            accentColor = Color.parseColor("#55aaec");
        } else {
            textSize = DelegatingHostEnvironment.getInstance().spToPx(context, 11);
            textColor = Color.parseColor("#43689b");
        }

        progress = new DownloadState(1, 0);
    }

    /**
     * 同步
     */
    public void setState(DownloadState progress) {
        //节流
        long currentTime = System.currentTimeMillis();
        // Within one state code, updates closer than 50 ms are dropped: progress at 0 ms is taken,
        // at 30 ms dropped, at 60 ms taken; a new state code always passes this check.
        if (currentTime - lastUpdate < 50 && progress.getState() == (this.progress.getState())) {
            return;
        }
        // An identical state and progress is dropped whatever the elapsed time; dropped updates
        // leave lastUpdate unchanged.
        if (progress.getState() == this.progress.getState() && progress.getProgress() == this.progress.getProgress()) {
            return;
        }
        lastUpdate = currentTime;
        this.progress = progress;
        Message msg = handler.obtainMessage();
        msg.obj = this;
        handler.sendMessage(msg);

    }

    private void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "查看详情";
        // Codes 1, 5 and 6 show the download label, 2 the percentage, 3 install and 4 open; -1 and
        // any other code keep the default label.
        switch (progress.getState()) {
            case -1:
                break;
            case 1:
                text = "立即下载";
                break;
            case 2:
                text = progress.getProgress() + "%";
                break;
            case 3:
                //开始安装
                text = "立即安装";
                break;
            case 4:
                text = "打开应用";
                break;
            case 5:
            case 6:
                text = "立即下载";
                break;
        }

        switch (layoutMode) {
            case LAYOUT_CARD:
                drawRoundBackground(canvas, measuredWidth, measuredHeight, text, textColor, textSize);
                break;
            case LAYOUT_ICON:
                drawIconAndText(canvas, measuredWidth, measuredHeight, progress.getState(), text, textColor, textSize);
                break;
        }
    }

    /**
     * Centers icon, gap and text as one block: with width 200, icon 30, gap 6 and text 60, the
     * icon starts at x 52 and the text at 88.
     */
    private void drawIconAndText(Canvas canvas, int measuredWidth, int measuredHeight, int action, String text, int textColor, int textSize) {
        //draw Icon
        if (icon == null) {
            // Built once with the first text color and reused on later draws.
            icon = new IconDrawer(getContext(), textColor);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        float x = (measuredWidth - IconDrawer.ICON_SIZE - ICON_SPACING - textWidth) / 2;
        float y = (measuredHeight - IconDrawer.ICON_SIZE) / 2.0F;
        icon.drawIcon(canvas, action, x, y);
        //draw Text
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline is (height + line height) / 2 - descent; with height 40, top -12, bottom 4 and
        // descent 3 the baseline is at 25.
        canvas.drawText(text, (measuredWidth - IconDrawer.ICON_SIZE - ICON_SPACING - textWidth) / 2 + IconDrawer.ICON_SIZE + ICON_SPACING, (measuredHeight + (metrics.bottom - metrics.top)) / 2 - metrics.descent, paint);

    }

    /**
     * @param canvas
     * @param w            the container's width
     * @param h            the container's height
     * @param text         the text to be drawn
     * @param textColor    text color
     * @param textSize     text size
     */
    private void drawRoundBackground(Canvas canvas, int w, int h, String text, int textColor, int textSize) {
        int r = DelegatingHostEnvironment.getInstance().dpToPx(context, 5);
        paint.setColor(accentColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0f, 0f, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        //直接不绘制
        if (w < textSize || h < textSize) {
            return;
        }
        //绘制icon
        if (icon == null) {
            icon = new IconDrawer(getContext(), textColor);
        }
        //gravity=left
        float x = PADDING;
        float y = (h - IconDrawer.ICON_SIZE) / 2.0F;
        icon.drawIcon(canvas, progress.getState(), x, y);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        canvas.drawText(text, PADDING + IconDrawer.ICON_SIZE + ICON_SPACING, (h + textHeight) / 2 - metrics.descent, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0, measuredHeight;
        int widthSize, widthMode, heightSize, heightMode;
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact width, room is made for icon, gap and the default label only, plus
        // PADDING on both sides in card mode; the other labels are not measured.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            paint.setTextSize(textSize);
            float wt = paint.measureText("查看详情");
            measuredWidth = (int) (IconDrawer.ICON_SIZE + ICON_SPACING + wt);
            if (layoutMode == LAYOUT_CARD) {
                measuredWidth += PADDING * 2;
            }
        } else {
            measuredWidth = widthSize;
        }
        // Stored for onDraw, which lays out against these values.
        this.measuredWidth = measuredWidth;

        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without an exact height the view is one text line tall plus TEXT_OFFSET above and below.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            paint.setTextSize(this.textSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            measuredHeight = (int) ((metrics.bottom - metrics.top) + TEXT_OFFSET * 2);
        } else {
            measuredHeight = heightSize;
        }
        this.measuredHeight = measuredHeight;

        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

}
