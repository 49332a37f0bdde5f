/*
 * Wraps a loaded express ad as a MaterialWrapper, extracting its info by reflection before storing
 * the ad.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.source.MaterialWrapper;

public class NativeExpressAdSource extends MaterialWrapper {

    private TTNativeExpressAd expressAd;

    public NativeExpressAdSource(TTNativeExpressAd ad) {
        // The extract runs before the field assignment and never returns null, so super always
        // receives an info object.
        super(CsjExpressAdInfoFactory.map(ad));
        expressAd = ad;
    }
}
