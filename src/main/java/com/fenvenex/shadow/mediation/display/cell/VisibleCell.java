/*
 * Declares the same three methods as CellContent: root view, visibility, and binding a
 * NativeSource by type.
 */
package com.fenvenex.shadow.mediation.display.cell;

import android.view.View;

import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.NativeSource;

public interface VisibleCell {

    View getRoot();

    void setVisibility(int visibility);

    void bind(int type, MediaParams params, NativeSource source);

}
