/*
 * Registers this package's loaders with an AdRequester, each keyed by a hash that the host
 * environment computes from three integers whose first is 3. A separate marker object is
 * registered through notifyError under the same first value.
 */
package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.loader.AdRequester;

public class GdtRegistry {
  public static void registerAdapters(AdRequester requester) {
    // GdtNativeLoader and GdtNativeLoader2 are registered under different keys, so each request
    // hash reaches one loader.
    requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(3, 1, 1), new GdtNativeLoader());
    requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(3, 2, 0), new GdtRewardVideoLoader());
    requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(3, 4, 0), new GdtBannerLoader());
    requester.notifyError(3, new GdtNoopLoader());
    requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(3, 6, 3), new GdtNativeLoader2());

    requester.notifyResult(DelegatingHostEnvironment.getInstance().adRequestHash(3, 5, 0), new GdtInterstitialLoader());
  }
}
