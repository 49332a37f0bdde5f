package com.pelraria.lib.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables made in code.
 */
public class DrawableUtils {

    /** A rectangle of the colour with corners rounded by radiusPx. */
    public static Drawable createRoundRectDrawable(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
