/*
 * Contract for a media area that exposes its root view and a label ImageView, and binds a
 * NativeSource by int type with MediaParams.
 */
package com.fenvenex.shadow.mediation.display.cell;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.NativeSource;

public interface AdLabelCell {

    View getRoot();

    ImageView getLabelView();

    void bind(int type, MediaParams params, NativeSource source);

}
