/*
 * Wraps one SDK express ad as a BaseMaterialSource whose info comes from CsjExpressAdInfoFactory.
 * It always reports view type 3 and never counts as a download, whatever the SDK ad's interaction
 * type.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.source.BaseMaterialSource;

public class CsjExpressAd extends BaseMaterialSource {

    private TTNativeExpressAd expressAd;

    public CsjExpressAd(TTNativeExpressAd expressAd) {
        super(CsjExpressAdInfoFactory.map(expressAd));
        this.expressAd = expressAd;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
