/*
 * Initializes the ad SDK with the host context and then registers four loaders with the requester,
 * each under a key built from three ints. It also hands an empty marker to notifyError.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.shadow.util.AdUtils;
import com.fenvenex.xm.AdSdk;
import com.fenvenex.xm.SdkConfig;

public class AdSdkRegistrar {
    public static void register(AdRequester requester, SdkConfig sdkConfig) {
        // The SDK is initialized before any loader is handed to the requester.
        AdSdk.with(DelegatingHostEnvironment.getInstance().getContext()).init(sdkConfig);
        //信息流
        FeedAdLoader feedAdLoader = new FeedAdLoader();
        //全屏/激励视频
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader();
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(1, 1, 1), feedAdLoader);
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(1, 2, 0), interstitialAdLoader);
        ModelAdLoader modelAdLoader = new ModelAdLoader();
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(1, 5, 0), modelAdLoader);
        //抖音
        DouYinAdLoader douYinAdLoader = new DouYinAdLoader();
        // This key comes from AdUtils.adRequestHash, not from the host environment's adRequestHash
        // used for the other three.
        requester.notifyResult(AdUtils.adRequestHash(1, 6, 3), douYinAdLoader);
        requester.notifyError(1, new NoopAdCallback());
    }
}
