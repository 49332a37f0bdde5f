/*
 * Contract for fetching ads by slot id: requestAd delivers a NativeSource and requestTemplate a
 * RewardVideoSource to a MaterialResultListener, while notifyResult and notifyError report a
 * loader's outcome or an AdMarker against an int request id.
 */
package com.fenvenex.shadow.mediation.loader;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdMarker;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;

public interface AdRequester {

    void requestAd(String slotId, boolean haveFull, SourceInfo sourceInfo, MaterialResultListener<NativeSource> listener);

    void requestTemplate(String slotId, boolean haveFull, SourceInfo sourceInfo, MaterialResultListener<RewardVideoSource> listener);

    void notifyResult(int requestId, MaterialLoader<? extends AdBase> loader);

    void notifyError(int requestId, AdMarker marker);

}
