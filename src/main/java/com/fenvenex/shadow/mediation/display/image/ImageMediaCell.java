/*
 * A FrameLayout that shows one of three image layouts for a NativeSource, chosen by the type
 * passed to bind. Each layout sits behind a ViewStub that is inflated the first time its type is
 * bound; the holder built from it is kept in a field and reused, and the other holders are hidden.
 * The first sub-ad, or every sub-ad for the group layout, supplies the image data.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.cell.CellContent;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.NativeSource;

import java.util.List;

public class ImageMediaCell extends FrameLayout implements CellContent {

    /**
     * A holder stays null until its stub is inflated, so null means that layout has never been
     * shown.
     */
    private LargeImageHolder largeCell;
    private SmallImageHolder smallCell;
    private GroupImageHolder groupCell;

    public ImageMediaCell(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public View getRoot() {
        return this;
    }

    /**
     * Types other than 1, 4 and 2 change nothing. For the handled types source must not be null,
     * and params is read only for type 1, where it must not be null either.
     */
    @Override
    public void bind(int type, MediaParams params, NativeSource source) {
        // 1: large image, 4: image group, 2: small image
        if (type == 1) {
            if (groupCell != null) {
                groupCell.hide();
            }
            if (smallCell != null) {
                smallCell.hide();
            }
            if (largeCell != null) {
                largeCell.show();
            }
            // A ViewStub can be inflated only once and is replaced in the hierarchy by its layout,
            // so the holder is cached and the stub is looked up only while largeCell is null; a
            // freshly inflated layout is already visible, which is why show is called only on an
            // existing holder.
            if (largeCell == null) {
                View largeStub = ((ViewStub) findViewById(R.id.adv_image_media_cell_large_stub)).inflate();
                largeCell = new LargeImageHolder(largeStub);
            }
            List<AdItem> items = source.getSubAds();
            // With no sub-ads the layout is switched but not rebound, so its views keep whatever
            // they last displayed.
            if (items == null || items.isEmpty()) {
                return;
            }
            AdItem item = items.get(0);
            // rotation is passed as the single corner radius, points as the per-corner radii and
            // flags as the fill mode; see LargeImageHolder.bind.
            largeCell.bind(item, params.rotation, params.points, params.flags);
        } else if (type == 4) {
            if (largeCell != null) {
                largeCell.hide();
            }
            if (smallCell != null) {
                smallCell.hide();
            }
            if (groupCell != null) {
                groupCell.show();
            }
            if (groupCell == null) {
                View groupStub = ((ViewStub) findViewById(R.id.adv_image_media_cell_group_stub)).inflate();
                groupCell = new GroupImageHolder(groupStub);
            }
            List<AdItem> items = source.getSubAds();
            if (items == null || items.isEmpty()) {
                return;
            }
            // Unlike the other two types, the group layout receives every sub-ad rather than only
            // the first.
            groupCell.bindImages(items);
        } else if (type == 2) {
            if (groupCell != null) {
                groupCell.hide();
            }
            if (largeCell != null) {
                largeCell.hide();
            }
            if (smallCell != null) {
                smallCell.show();
            }
            if (smallCell == null) {
                View smallStub = ((ViewStub) findViewById(R.id.adv_image_media_cell_small_stub)).inflate();
                smallCell = new SmallImageHolder(smallStub);
            }
            List<AdItem> items = source.getSubAds();
            if (items == null || items.isEmpty()) {
                return;
            }
            AdItem item = items.get(0);
            smallCell.bind(item);
        }
    }
}
