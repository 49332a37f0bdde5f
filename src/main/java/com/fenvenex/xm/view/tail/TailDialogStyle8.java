/*
 * Shows the ad's first image in a tail dialog. When that image is wider than tall, it resizes the
 * image view and a shadow overlay to the full screen width at the image's aspect ratio. It then
 * sets the content view's top margin to that same height, so the content starts below the image.
 * The ad, activity, rootView, imageView and contentView come from TailDialogBase, and the resizing
 * happens only inside the async load callback.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.dialog.DialogConfig;

import java.util.List;

public class TailDialogStyle8 extends TailDialogBase {
    /**
     * Overlay that is sized to match the resized image and made visible only when the landscape
     * branch runs.
     */
    private View shadowCover;

    public TailDialogStyle8(Activity context, AdBase ad, DialogConfig config) {
        super(context, ad, config);
    }

    @Override
    protected void bindViews() {
        shadowCover = rootView.findViewById(R.id.xm_shadow_cover);
        List<ImageInfo> images = ad.getImages();
        ImageInfo imageInfo = null;
        if (images != null && !images.isEmpty()) {
            imageInfo = images.get(0);
        }
        // A null or empty image list, or a URL that fails isHttpUrl, skips loading and leaves the
        // inflated layout as it is.
        if (imageInfo != null && DelegatingHostEnvironment.getInstance().isHttpUrl(imageInfo.getUrl())) {
            loadImage(imageInfo.getUrl(), imageView);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.xm_tail_dialog_style8;
    }

    private void loadImage(String url, final ImageView imageView) {
        AdSdkManager.getInstance().loadImageAsync(activity, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Object image) {
                int srcWidth = 0;
                int srcHeight = 0;
                // Bitmaps are wrapped in a drawable and their pixel size is recorded, so the
                // intrinsic-size fallback below is skipped for them.
                if (image instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) image;
                    image = new BitmapDrawable(bitmap);
                    srcWidth = bitmap.getWidth();
                    srcHeight = bitmap.getHeight();
                }
                if (image instanceof Drawable) {
                    Drawable drawable = (Drawable) image;
                    imageView.setImageDrawable(drawable);

                    // Other drawables report their intrinsic size instead, which may be zero or
                    // negative when they have none.
                    if (srcWidth == 0 && srcHeight == 0) {
                        srcWidth = drawable.getIntrinsicWidth();
                        srcHeight = drawable.getIntrinsicHeight();
                    }

                    // Square and portrait images keep the layout unchanged; a 0 by 0 size also
                    // returns here.
                    if (srcHeight >= srcWidth) {
                        return;
                    }

                    if (srcHeight <= 0 || srcWidth <= 0) {
                        return;
                    }

                    // Example: a screen width of 1080 and an 800 by 400 image give a height of
                    // 1080 * 400 / 800 = 540.
                    int screenWidth = DelegatingHostEnvironment.getInstance().getScreenWidth(activity);
                    int convertedHeight = screenWidth * srcHeight / srcWidth;
                    ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                    imageParams.width = screenWidth;
                    imageParams.height = convertedHeight;
                    imageView.setLayoutParams(imageParams);

                    ViewGroup.LayoutParams shadowParams = shadowCover.getLayoutParams();
                    shadowParams.width = screenWidth;
                    shadowParams.height = convertedHeight;
                    shadowCover.setLayoutParams(shadowParams);
                    shadowCover.setVisibility(View.VISIBLE);

                    // The cast requires the content view's parent to give it margin-aware layout
                    // params.
                    ViewGroup.MarginLayoutParams contentLp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    contentLp.topMargin = convertedHeight;
                    contentView.setLayoutParams(contentLp);
                }
            }

            // A failed load changes nothing, so the dialog keeps its inflated image view and
            // layout.
            @Override
            public void onError(Exception exception) {
            }
        });
    }
}
