/*
 * Draws small stroked or filled vector glyphs onto a caller's Canvas at a given top-left corner,
 * choosing the glyph from an integer element type. Each glyph method moves the canvas origin to
 * the icon's center with save and translate. It then builds a Path in center-relative coordinates,
 * draws it with the one shared Paint and restores the canvas. Because that Paint is shared, each
 * glyph method sets its own style and color first. The icon box is a square whose side comes from
 * the static ICON_SIZE.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

public class IconDrawer {

    /**
     * Shared by all glyph methods: style and color are overwritten on each call, while the
     * anti-aliasing and stroke width set in the constructor persist.
     */
    private Paint paint = new Paint();
    /**
     * Stroke width in pixels, one density unit, for example 3.0 on a density-3 screen; drawArrow
     * insets its lines by this amount so the stroke stays inside the box.
     */
    private float strokeWidth;
    private int color;
    private int iconWidth;
    private int iconHeight;

    /**
     * The color passed here is used by every glyph except the close cross, which sets a fixed
     * color of its own.
     */
    public IconDrawer(Context context, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        strokeWidth = 1 * metrics.density;
        paint.setStrokeWidth(strokeWidth);
        this.color = color;

        // The cast truncates, so an ICON_SIZE of 27.5 gives a 27 by 27 pixel box.
        iconWidth = (int) ICON_SIZE;
        iconHeight = iconWidth;
    }

    private void drawArrow(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        // Gap between the shaft tip and the bottom bar. With a 30 px box and stroke 3, offsetV is
        // 5 and the shaft runs from y -15 to 7. The bar sits at y 12 from x -15 to 15, and the two
        // head strokes run from (0, 7) to (12, -5) and to (-12, -5).
        int offsetV = iconHeight / 6;

        canvas.save();
        // Integer division here, unlike the other glyphs, so an odd box width moves the center by
        // half a pixel.
        canvas.translate(left + iconWidth / 2, top + iconHeight / 2);

        Path path = new Path();
        path.moveTo(0.0f, -iconHeight / 2.0f);
        path.lineTo(0.0f, iconHeight / 2.0f - strokeWidth - offsetV);
        path.rMoveTo(-iconWidth / 2.0f, offsetV);
        path.rLineTo(iconWidth, 0.0f);
        // Returns the pen to the shaft tip so the first head stroke starts there; the second
        // stroke needs its own moveTo because the pen has moved away.
        path.rMoveTo(-iconWidth / 2.0f, -offsetV);
        path.rLineTo(iconWidth / 2.0f - strokeWidth, -iconHeight / 2.0f + strokeWidth);
        path.moveTo(0.0f, iconHeight / 2.0f - strokeWidth - offsetV);
        path.rLineTo(-iconWidth / 2.0f + strokeWidth, -iconHeight / 2.0f + strokeWidth);
        canvas.drawPath(path, paint);


        canvas.restore();
    }

    private void drawClose(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        // Uses a fixed color instead of the constructor color.
        paint.setColor(0xFFFF0000);

        canvas.save();
        canvas.translate(left + iconWidth / 2.0f, top + iconHeight / 2.0f);

        Path path = new Path();
        // The cross spans only the middle half of the box. With a 30 px box, one arm runs from
        // (7.5, -7.5) to (-7.5, 7.5) and the other from (-7.5, -7.5) to (7.5, 7.5).
        path.moveTo(iconWidth / 4.0f, -iconHeight / 4.0f);
        path.lineTo(-iconWidth / 4.0f, iconHeight / 4.0f);
        path.rMoveTo(0f, -iconHeight / 2.0f);
        path.rLineTo(iconWidth / 2.0f, iconHeight / 2.0f);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    private void drawCheck(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2.0f, top + iconHeight / 2.0f);

        Path path = new Path();
        // Uses the full box: from the middle of the left edge down to the bottom center, then up
        // to the top-right corner.
        path.moveTo(-iconWidth / 2.0f, 0.0f);
        path.lineTo(0.0f, iconHeight / 2.0f);
        path.lineTo(iconWidth / 2.0f, -iconHeight / 2.0f);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    private void drawPause(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2.0f, top + iconHeight / 2.0f);

        Path path = new Path();
        // On a new Path a relative move starts from (0, 0), so the two bars land at x -w/4 and x
        // +w/4, each half the box height tall.
        path.rMoveTo(-iconWidth / 4.0f, iconHeight / 4.0f);
        path.rLineTo(0f, -iconHeight / 2.0f);
        path.rMoveTo(iconWidth / 2.0f, 0f);
        path.rLineTo(0f, iconHeight / 2.0f);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    private void drawPlay(Canvas canvas, float left, float top) {
        // The only filled glyph; the other glyph methods reset the style to STROKE, which is why
        // each one sets it explicitly.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2.0f, top + iconHeight / 2.0f);
        Path path = new Path();
        // Right-pointing triangle inside the middle half of the box: tip at (w/4, 0), base from
        // (-w/4, -h/4) to (-w/4, h/4).
        path.moveTo(iconWidth / 4.0f, 0.0f);
        path.lineTo(-iconWidth / 4.0f, -iconHeight / 4.0f);
        path.lineTo(-iconWidth / 4.0f, iconHeight / 4.0f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Type -1 draws nothing, and 2, 3, 5 and 6 pick pause, check, close and play. Any other value,
     * including 0, falls back to the arrow.
     */
    public void drawIcon(Canvas canvas, int elementType, float left, float top) {
        switch (elementType) {
            case -1:
                break;
            case 2:
                drawPause(canvas, left, top);
                break;
            case 3:
                drawCheck(canvas, left, top);
                break;
            case 5:
                drawClose(canvas, left, top);
                break;
            case 6:
                drawPlay(canvas, left, top);
                break;
            default:
                drawArrow(canvas, left, top);
                break;
        }
    }

    /**
     * Computed once when the class is initialized, before any constructor runs, from dpToPx of 10
     * on the host environment's context. That environment must therefore already hold its context
     * when IconDrawer is first used.
     */
    public static final float ICON_SIZE = DelegatingHostEnvironment.getInstance().dpToPx(DelegatingHostEnvironment.getInstance().getContext(), 10.0f);
}
