/*
 * Mutable relay shared between the SDK listener in GdtRewardVideoLoader and a GdtRewardVideoAd.
 * The ad sets both targets, and the SDK listener calls the notify methods. Each method does
 * nothing while its target is null.
 */
package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

public class GdtRewardCallbacks {
  /**
   * Receives close as completion and playback errors; GdtRewardVideoAd sets it when the ad is
   * shown.
   */
  private RewardVideoListener loadCallback;
  /**
   * Set from GdtRewardVideoAd's constructor to the ad's callback proxy; show maps to onStart and
   * click to onStop.
   */
  private AdLifecycle interactionCallback;

  public void notifyShow() {
    AdLifecycle listener = interactionCallback;
    if (listener != null) {
      listener.onStart();
    }
  }

  public void notifyClick() {
    AdLifecycle listener = interactionCallback;
    if (listener != null) {
      listener.onStop();
    }
  }

  /**
   * Close is reported as LoadResult(1).
   */
  public void notifyClose() {
    if (loadCallback != null) {
      LoadResult result = new LoadResult(1);
      loadCallback.onComplete(result);
    }
  }

  public void notifyError(int errorCode, String message) {
    if (loadCallback != null) {
      RewardVideoError error = new RewardVideoError(errorCode, message);
      loadCallback.onError(error);
    }
  }

  public void setLoadCallback(RewardVideoListener loadCallback) {
    this.loadCallback = loadCallback;
  }

  public void setInteractionCallback(AdLifecycle interactionCallback) {
    this.interactionCallback = interactionCallback;
  }
}
