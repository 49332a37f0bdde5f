/*
 * Lays out three equally sized ImageViews in a row with a 3dp gap and loads up to three image URLs
 * into them through the host image loader. onMeasure derives the cell size from the given width,
 * keeping height at two thirds of cell width, and onLayout places each cell from those stored
 * values.
 */
package com.fenvenex.shadow.mediation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import java.util.List;

/**
 * 三联图的custom view
 * 3 images
 * horizontal layout
 * 图片之间间隔固定
 * <p>
 * 规则：
 * 1.总宽度固定
 * 2.单图高度 = 单图宽度 * 2 / 3
 */

public class GroupImageLayout extends ViewGroup {

    private int spacing;
    private ImageView[] imageViews = new ImageView[3];
    private int totalWidth;
    private int cellWidth;
    private int cellHeight;

    public GroupImageLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        spacing = DelegatingHostEnvironment.getInstance().dpToPx(context, 3);
        for (int i = 0; i < 3; i++) {
            // Each cell starts with the default drawable and center-crop scaling until an image is
            // loaded.
            imageViews[i] = new ImageView(context);
            imageViews[i].setImageResource(R.drawable.adv_default_bg);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width 331 with 6 px spacing gives cells of 106 px and a height of 70 px; integer
        // division drops remainders, leaving 1 px unused at the right.
        cellWidth = (totalWidth - spacing * 2) / 3;
        cellHeight = cellWidth * 2 / 3;
        // The view's height is forced to one cell height whatever the parent asks; children are
        // not measured here, since onLayout sizes them directly.
        super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < 3; i++) {
            // Each cell starts one cell plus one gap after the previous: 0, 112 and 224 for 106 px
            // cells with 6 px spacing.
            int x = i * cellWidth + i * spacing;
            imageViews[i].layout(x, 0,x + cellWidth, cellHeight);
        }
    }

    public void loadImages(List<String> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        // Only the first three URLs are used; cells without a URL keep whatever image they already
        // show.
        for (int i = 0; i < 3 && i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            DelegatingHostEnvironment.getInstance().getImageLoader().loadImage(getContext(), imageViews[i], url);
        }
    }
}
