/*
 * Contract for the views of one native ad layout: attachTo places it under a parent ViewGroup, the
 * getters expose each part for binding, and release ends its use.
 */
package com.fenvenex.shadow.mediation.display.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface AdContentHolder {
    void attachTo(ViewGroup drawer);

    View getRoot();

    ViewGroup getWrapper();

    ViewGroup getAdvContent();

    ImageView getIconView();

    TextView getTitleView();

    View getTitleBar();

    TextView getDescView();

    TextView getActionButton();

    ViewGroup getTemplateRenderContainer();

    ViewGroup getCustomRenderContainer();

    AdInfoBar getInfoBar();

    AdLabelCell getMediaView();

    void release();
}
