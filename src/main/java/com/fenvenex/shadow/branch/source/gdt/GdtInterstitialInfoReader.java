package com.fenvenex.shadow.branch.source.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.fenvenex.shadow.branch.source.advert.AdInfo;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

/**
 * Builds the extra info (the report's ad details) of an interstitial. It tells none of its
 * material, so its type is other (-1).
 */
public class GdtInterstitialInfoReader {
  public static AdExtraInfo parseAd(UnifiedInterstitialAD interstitialAD) {
    AdExtraInfo adExtraInfo = new AdInfo();
    adExtraInfo.setAdType(-1);
    return adExtraInfo;
  }
}
