package com.fenvenex.shadow.branch.source.gdt;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.fenvenex.shadow.branch.source.advert.AdInfo;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

/**
 * Builds the extra info (the report's ad details) of a banner. It tells none of its material; a
 * banner is an image ad (type 1).
 */
public class GdtBannerInfoReader {
  public static AdExtraInfo parseBanner(UnifiedBannerView bannerView) {
    AdExtraInfo adExtraInfo = new AdInfo();
    adExtraInfo.setAdType(1);
    return adExtraInfo;
  }
}
