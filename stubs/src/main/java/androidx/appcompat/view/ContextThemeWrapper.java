package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for AppCompat's ContextThemeWrapper (AppCompat is not served here): Glide wraps the
 * target's context with the request's theme in it before it loads a placeholder drawable; this
 * one is Android's own wrapper with that theme.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
