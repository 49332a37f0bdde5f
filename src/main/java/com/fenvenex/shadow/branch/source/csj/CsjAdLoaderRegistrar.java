/*
 * Passes each loader for this ad source to requester.notifyResult under a key that
 * DelegatingHostEnvironment.adRequestHash builds from an integer triple, and every triple starts
 * with 2. Every loader gets the same provider, so they all obtain their ad manager from one place.
 * One loader instance is shared by two keys, and one object is handed over through notifyError
 * instead.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.loader.AdRequester;

public class CsjAdLoaderRegistrar {

    public static void registerLoaders(AdRequester requester, CsjAdManagerProvider provider) {
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                1, 1), new CsjFeedLoader(provider));
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                1, 2), new CsjAdLoader(provider));
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                6, 3), new CsjDrawFeedLoader(provider));
        // This one instance serves both the (2, 2, 0) and (2, 2, 1) keys, so any state it holds is
        // shared by requests under either key.
        CsjRewardVideoLoader loader = new CsjRewardVideoLoader(provider);
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                2, 0), loader);
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                2, 1), loader);
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                4, 0), new BannerAdLoader(provider));
        // Unlike the other calls, this one takes the bare value 2 rather than a hash, and passes a
        // CsjAdManagerHolder that wraps the same provider.
        requester.notifyError(2, new CsjAdManagerHolder(provider));

        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                5, 0), new CsjExpressLoader(provider));
        requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(2,
                5, 1), new CsjFullScreenVideoLoader(provider));
    }
}
