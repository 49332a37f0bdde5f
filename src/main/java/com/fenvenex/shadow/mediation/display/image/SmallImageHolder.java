/*
 * Binds one AdItem into the small rounded image view at a fixed 3:2 ratio, showing a local
 * resource when its id is positive and otherwise loading the URL through the host image loader.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class SmallImageHolder {

    private View root;
    private RoundImageView imageView;

    public SmallImageHolder(View root) {
        this.root = root;
        imageView = root.findViewById(R.id.adv_iv_image_media_cell_small);
    }

    public void bind(AdItem item) {
        if (item == null) {
            return;
        }
        // 3/2f is 1.5 and is applied before the image source is checked, so the ratio is set even
        // when the URL turns out to be empty.
        imageView.setRatio(3 / 2f);
        int res = item.getResId();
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
