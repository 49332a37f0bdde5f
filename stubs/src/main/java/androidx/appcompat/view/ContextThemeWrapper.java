package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for AppCompat's ContextThemeWrapper (androidx.appcompat is not served here): a context
 * with the given theme, as the framework's wrapper does it. Glide 4.16 names this class when it
 * loads a placeholder drawable with a theme.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        this.theme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme != null ? theme : super.getTheme();
    }
}
