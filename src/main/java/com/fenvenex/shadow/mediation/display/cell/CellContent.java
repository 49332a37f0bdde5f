/*
 * Contract for a bindable media area; ImageMediaCell implements it and gets setVisibility from
 * View itself.
 */
package com.fenvenex.shadow.mediation.display.cell;

import android.view.View;

import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.NativeSource;

public interface CellContent {

    View getRoot();

    void setVisibility(int visibility);

    void bind(int type, MediaParams params, NativeSource source);

}
