package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the GDT container a feed ad's views go in (see {@code GDTADManager}). */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
