package com.fenvenex.shadow.branch.source.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.fenvenex.shadow.branch.source.advert.AdInfo;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

/**
 * Builds the extra info (the report's ad details) of a reward video. It tells none of its material
 * but that it is a video (type 2).
 */
public class GdtRewardVideoInfoReader {
  public static AdExtraInfo parseAd(RewardVideoAD rewardVideoAD) {
    AdExtraInfo adExtraInfo = new AdInfo();
    adExtraInfo.setAdType(2);
    return adExtraInfo;
  }
}
