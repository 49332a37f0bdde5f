/*
 * Shows a tail dialog using the xm_tail_dialog_style_h_1 layout and loads the ad's first image
 * into its image view.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.dialog.DialogConfig;

import java.util.List;

public class TailDialogStyleH1 extends TailDialogBase {
    public TailDialogStyleH1(Activity context, AdBase ad, DialogConfig config) {
        super(context, ad, config);
    }

    @Override
    protected void bindViews() {
        List<ImageInfo> images = ad.getImages();
        ImageInfo imageInfo = null;
        // Only the first image is used; a null or empty list leaves the image view as inflated.
        if (images != null && !images.isEmpty()) {
            imageInfo = images.get(0);
        }
        // The image is loaded only when this isHttpUrl check returns true for the URL.
        if (imageInfo != null && DelegatingHostEnvironment.getInstance().isHttpUrl(imageInfo.getUrl())) {
            // loadImage2 fills the image view directly, and no other view is resized, unlike
            // TailDialogStyle8.
            AdSdkManager.getInstance().loadImage2(activity, imageView, imageInfo.getUrl());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.xm_tail_dialog_style_h_1;
    }
}
