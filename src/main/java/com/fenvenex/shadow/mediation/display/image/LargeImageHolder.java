/*
 * Binds one AdItem into the large rounded image view: it sets the corners, then either stretches
 * the view to its parent or fixes its aspect ratio, and finally sets the image from a resource id
 * or loads it by URL through the host's image loader.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class LargeImageHolder {

    private View root;
    private RoundImageView imageView;

    public LargeImageHolder(View root) {
        this.root = root;
        this.imageView = root.findViewById(R.id.adv_iv_image_media_cell_large);
    }

    public void bind(AdItem item, float radius, float[] array, int flags) {
        if (item == null) {
            return;
        }
        // A positive radius wins over the per-corner array; when neither applies the corners are
        // left as they were.
        if (radius > 0) {
            imageView.setCornerRadius(radius);
        } else if (array != null) {
            imageView.setCornerRadius(array);
        }
        // 1: fill the parent instead of keeping the image ratio
        if (flags == 1) {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT; both root and image view are stretched,
            // and root must already have layout params.
            ViewGroup.LayoutParams rootParams = root.getLayoutParams();
            rootParams.width = -1;
            rootParams.height = -1;
            root.setLayoutParams(rootParams);

            ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
            ivParams.width = -1;
            ivParams.height = -1;
            imageView.setLayoutParams(ivParams);
        } else {
            int width = item.getWidth();
            int height = item.getHeight();
            // Width over height, e.g. 1280 by 720 gives about 1.78; a zero or negative side falls
            // back to 16/9, which is that same value.
            float ratio;
            if (width <= 0 || height <= 0) {
                ratio = 16 / 9f;
            } else {
                ratio = width * 1f / height;
            }
            imageView.setRatio(ratio);
        }

        int res = item.getResId();
        // A positive resource id takes precedence over the URL; an empty URL returns without
        // touching the image, so the previous one stays.
        if (res > 0) {
            imageView.setImageResource(res);
        } else {
            String url = item.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Context context = imageView.getContext();
            DelegatingHostEnvironment.getInstance().getImageLoader()
                    .loadImage(context, imageView, url);
        }
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }
}
