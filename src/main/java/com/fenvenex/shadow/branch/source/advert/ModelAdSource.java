/*
 * Wraps one SDK content ad as a mediation material source with fixed view type 3 and no download.
 * reportClick needs the ad to be a SettingsAdWrapper, or the cast throws ClassCastException.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.mediation.source.BaseMaterialSource;
import com.fenvenex.xm.AdExtension;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.wrapper.SettingsAdWrapper;

public class ModelAdSource extends BaseMaterialSource {
    private AdExtension adData;

    public ModelAdSource(AdExtension adExtension) {
        super(HandlerAdMapper.map(adExtension));
        adData = adExtension;
    }

    @Override
    public void reportClick(boolean clickOrShow) {
        String requestId = ((SettingsAdWrapper)adData).getAd().getRequestId();
        AdCacheStore.reportByFlags(clickOrShow, isVideo(), requestId);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

}
