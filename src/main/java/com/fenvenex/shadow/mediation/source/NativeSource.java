/*
 * Declares the contract for ads rendered as Android views. A source reports a view type, creates
 * or binds its view, and registers which child views take clicks. It also exposes sub-ad images
 * and an optional video view, and receives resume and destroy calls.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;

import java.util.List;

/**
 * 基础视图类(原生模版)
 */
public interface NativeSource extends AdBase {
    int getViewType();

    View createView(Context context);

    void registerViews(Context context, ViewGroup contentView,
                       List<View> clickViews,
                       List<View> creativeViews,
                       AdInteractionListener adInteractionListener);

    void bindAd(AdContentHolder holder, MediaParams params, AdInteractionListener adInteractionListener);

    void putExtra(String key, String value);

    List<AdItem> getSubAds();

    /**
     * The ad's video view for the video cell, or null.
     */
    View getVideoView(Context context);

    void onResume();

    void onDestroy();
}
