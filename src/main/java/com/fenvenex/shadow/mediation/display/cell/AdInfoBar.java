/*
 * An AdEventListener that also accepts a DownloadState listener through bindListener and a
 * platform name through setSource.
 */
package com.fenvenex.shadow.mediation.display.cell;

import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.DownloadState;

public interface AdInfoBar extends AdEventListener {

    void bindListener(DownloadState listener);

    void setSource(String platform);
}
