/*
 * Reward video source wrapping a RewardVideoAD. The constructor points the shared
 * GdtRewardCallbacks at this ad's callback proxy. showActivity registers the playback callback and
 * then shows the ad. Expiry uses the SDK timestamp when it is positive.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoSource;

public class GdtRewardVideoAd extends BaseRewardVideoSource {
  private RewardVideoAD rewardVideoAd;
  private GdtRewardCallbacks callbacks;

  public GdtRewardVideoAd(RewardVideoAD rewardVideoAd, GdtRewardCallbacks callbacks) {
    super(GdtRewardVideoInfoReader.parseAd(rewardVideoAd));
    this.rewardVideoAd = rewardVideoAd;
    this.callbacks = callbacks;
    this.callbacks.setInteractionCallback(getCallbackProxy());
  }

  @Override
  protected void showActivity(Activity activity) {
    // Registered before showAD so close and error events raised during playback reach the callback
    // inherited from the base class.
    setLoadCallback(callback);
    rewardVideoAd.showAD();
  }

  @Override
  public void addListener(AdEventListener listener) {
  }

  public void setLoadCallback(RewardVideoListener callback) {
    callbacks.setLoadCallback(callback);
  }

  @Override
  public boolean isExpired() {
    // Compared with SystemClock.elapsedRealtime. For example, an expiry of 5000 with a current
    // time of 6000 counts as expired. A value of 0 or less defers to the base class.
    long expireTimestamp = rewardVideoAd.getExpireTimestamp();
    if (expireTimestamp > 0) {
      return SystemClock.elapsedRealtime() > expireTimestamp;
    }

    return super.isExpired();
  }

  @Override
  public boolean isDownload() {
    return false;
  }

  @Override
  public String getContentId() {
    return rewardVideoAd.getECPMLevel();
  }

  @Override
  public int getViewType() {
    return 5;
  }
}
