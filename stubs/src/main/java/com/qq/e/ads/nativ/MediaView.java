package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the GDT feed video view (see {@code GDTADManager}): it holds the video bound to it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
