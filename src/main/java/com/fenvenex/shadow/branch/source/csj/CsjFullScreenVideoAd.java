/*
 * Wraps one SDK full-screen video ad as a BaseMaterialSource with info from
 * CsjFullScreenAdInfoFactory. It reports view type 5, the same value CsjRewardVideoAd uses, and
 * never counts as a download.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.source.BaseMaterialSource;

public class CsjFullScreenVideoAd extends BaseMaterialSource {

    private TTFullScreenVideoAd fullScreenAd;

    public CsjFullScreenVideoAd(TTFullScreenVideoAd fullScreenAd) {
        super(CsjFullScreenAdInfoFactory.map(fullScreenAd));
        this.fullScreenAd = fullScreenAd;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
