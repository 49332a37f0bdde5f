/*
 * Wraps the inflated group-image view, passes the URLs of a list of AdItems to its
 * GroupImageLayout, and switches the whole view between VISIBLE and GONE; ImageMediaCell creates
 * it when it first inflates the group stub.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.view.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupImageHolder {

    private View root;
    private GroupImageLayout groupLayout;

    public GroupImageHolder(View root) {
        this.root = root;
        groupLayout = root.findViewById(R.id.adv_image_media_cell_group);
    }

    /**
     * Collects one URL per item in list order, null URLs included; a null list leaves the layout
     * untouched, while an empty list is passed on as empty.
     */
    public void bindImages(List<AdItem> items) {
        if (items == null) {
            return;
        }
        List<String> images = new ArrayList<>(items.size());
        for (AdItem i : items) {
            images.add(i.getUrl());
        }
        groupLayout.loadImages(images);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }
}
