/*
 * Plays the same role as the big-image variant for a dialog layout, picking between a short-screen
 * and a regular layout id. It places the ad view in the media container. Here bindMediaView
 * empties the container first, so after each bind the container holds only the latest ad view.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.fenvenex.shadow.dialog.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.display.cell.AdLabelCell;

public class DialogAdViewMaterialView extends AnimBaseMaterialView {
    private MediaView mediaView;

    public DialogAdViewMaterialView(Context context) {
        super(context);
    }

    public DialogAdViewMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogAdViewMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DialogAdViewMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public AdLabelCell getMediaView() {
        return mediaView;
    }

    @Override
    public int getLayoutId() {
        // Evaluated on each call against the application context's screen rather than this view's
        // context, so both layouts must provide the adv_media_view_container id used below.
        return ScreenUtils.isShortScreen(AppContext.getContext()) ? R.layout.adv_material_view_for_dialog_checkin_short : R.layout.adv_material_view_for_dialog_checkin;
    }

    @Override
    public void bindMediaView(FrameLayout adView, MediaView mediaView) {
        this.mediaView = mediaView;
        FrameLayout container = findViewById(R.id.adv_media_view_container);
        // Clearing first means a repeated bind replaces the earlier ad view instead of stacking a
        // second one.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
