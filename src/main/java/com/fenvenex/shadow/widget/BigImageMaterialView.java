/*
 * Supplies the big-image layout id to AnimBaseMaterialView and places the ad view it is handed
 * into that layout's media container. bindMediaView stores the MediaView that getMediaView later
 * returns. It also inserts the ad view at index 0 with full width and wrapped height.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.dialog.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.display.cell.AdLabelCell;

public class BigImageMaterialView extends AnimBaseMaterialView {

    private MediaView mediaView;

    public BigImageMaterialView(Context context) {
        super(context);
    }

    public BigImageMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigImageMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BigImageMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public AdLabelCell getMediaView() {
        // Null until bindMediaView has run.
        return mediaView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_material_view_for_big_image;
    }

    @Override
    public void bindMediaView(FrameLayout adView, MediaView mediaView) {
        this.mediaView = mediaView;
        // The container must be in the inflated layout, or findViewById returns null and addView
        // throws. Existing children stay in place, and index 0 puts the new view beneath them in
        // drawing order.
        FrameLayout container = findViewById(R.id.adv_media_view_container);
        container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
