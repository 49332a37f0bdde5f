package com.fenvenex.shadow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MediaView;

/**
 * An ad card of the app's own layout, into which the ad's media frame is placed.
 */
public abstract class AnimBaseMaterialView extends BaseMaterialView {

    public AnimBaseMaterialView(Context context) {
        super(context);
    }

    public AnimBaseMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimBaseMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnimBaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Places the frame holding the ad's media into the card and keeps the media view as the
     * card's media cell.
     */
    public abstract void bindMediaView(FrameLayout adView, MediaView mediaView);
}
