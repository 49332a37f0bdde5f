/*
 * Creates a RewardVideoAD and starts loading. Success is reported at onVideoCached, not onADLoad,
 * so the delivered ad already has its video cached. holder.callback is cleared after the first
 * result, so the load callback fires at most once and later errors go to GdtRewardCallbacks. Show,
 * click and close are also forwarded there.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class GdtRewardVideoLoader implements MaterialLoader<GdtRewardVideoAd> {
  @Override
  public void load(Context context, AdRecord record, MaterialCallback<GdtRewardVideoAd> callback) {
    loadRewardVideo(context, record, callback);
  }

  private void loadRewardVideo(Context context, AdRecord record, final MaterialCallback<GdtRewardVideoAd> callback) {
    // The listener reads the ad from this holder, because holder.ad is assigned only after the
    // constructor returns.
    final RewardVideoHolder holder = new RewardVideoHolder();
    holder.callback = callback;
    // One relay per load, shared by this listener and the GdtRewardVideoAd built from it.
    final GdtRewardCallbacks callbacks = new GdtRewardCallbacks();
    holder.ad = new RewardVideoAD(context, record.appId, record.slotId, new RewardVideoADListener() {
      @Override
      public void onADLoad() {
      }

      @Override
      public void onVideoCached() {
        RewardVideoAD ad = holder.ad;
        MaterialCallback<GdtRewardVideoAd> callback = holder.callback;
        if (ad != null && callback != null) {
          GdtRewardVideoAd rewardVideoAd = new GdtRewardVideoAd(ad, callbacks);
          List<GdtRewardVideoAd> list = new ArrayList<>();
          list.add(rewardVideoAd);
          callback.onLoaded(list);
        }

        // Cleared even when nothing was delivered, so any later cache callback produces no second
        // result.
        holder.callback = null;
      }

      @Override
      public void onADShow() {
        callbacks.notifyShow();
      }

      @Override
      public void onADExpose() {
      }

      @Override
      public void onReward() {
      }

      @Override
      public void onADClick() {
        callbacks.notifyClick();
      }

      @Override
      public void onVideoComplete() {
      }

      @Override
      public void onADClose() {
        callbacks.notifyClose();
      }

      @Override
      public void onError(AdError adError) {
        int code = adError == null ? -1 : adError.getErrorCode();
        String message = adError == null ? "unknown" : adError.getErrorMsg();
        // An error before delivery fails the load. After delivery, it reaches the show-time
        // listener through notifyError, or is dropped if none is set.
        if (holder.callback != null) {
          holder.callback.onError(new LoadMaterialError(code, message));
          holder.callback = null;
        } else {
          callbacks.notifyError(code, message);
        }
      }
    });
    holder.ad.loadAD();
  }

  private static class RewardVideoHolder {
    MaterialCallback<GdtRewardVideoAd> callback;
    RewardVideoAD ad;
  }
}
