package com.pelraria.business.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of the app's numbers (coins, codes): the bold system face. */
public class FontUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
