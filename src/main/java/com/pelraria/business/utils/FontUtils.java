package com.pelraria.business.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the app's numbers (coins, codes): assets/fonts/digits.ttf when the app carries
 * it, else the bold system face. Loaded once.
 */
public class FontUtils {

    private static Typeface typeface;

    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digits.ttf");
            } catch (Exception e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }
}
