package com.fenvenex.xm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An invisible, empty view put into an ad's container to learn when the ad is attached to a
 * window, seen or gone.
 */
public class AdCardView extends View {
    private final ViewGroup container;
    private AdCardCallback callback;
    private List<View> clickViews;

    public AdCardView(Context context, ViewGroup container) {
        super(context);
        this.container = container;
    }

    public void setCallback(AdCardCallback callback) {
        this.callback = callback;
    }

    /** Takes no room in the container. */
    public void render() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = 0;
        params.height = 0;
        setLayoutParams(params);
        setVisibility(INVISIBLE);
    }

    public void setClickViewList(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDetached();
        }
    }

    /** Follows the container, since this view itself is never visible. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (callback != null) {
            callback.onVisibilityChanged(visibility == VISIBLE && container.isShown());
        }
    }

    public interface AdCardCallback {
        void onAttached();

        void onVisibilityChanged(boolean visible);

        void onDetached();
    }
}
