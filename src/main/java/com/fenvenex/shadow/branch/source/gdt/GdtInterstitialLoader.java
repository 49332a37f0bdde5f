/*
 * Loads an interstitial on the main thread and requires a valid top activity. A
 * UnifiedInterstitialAD is created whose listener reports the load result to the callback,
 * delivering the wrapper on receipt or an error on no-ad. Later exposure, click and close events
 * are routed to that wrapper through an InterstitialHolder shared with the listener.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialSource;

import java.util.ArrayList;
import java.util.List;

public class GdtInterstitialLoader implements MaterialLoader<MaterialSource> {
  @Override
  public void load(final Context context, final AdRecord record, final MaterialCallback<MaterialSource> callback) {
    // postAtFrontOfQueue runs this ahead of other queued messages; load returns before the ad
    // object even exists.
    DelegatingHostEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        Activity activity = DelegatingHostEnvironment.getInstance().getTopActivity();
        // Without a valid activity, the error has code -1 with "activity not alive" and no SDK
        // object is created. Only this path checks callback for null.
        if (activity == null || !DelegatingHostEnvironment.getInstance().isActivityValid(activity)) {
          if (callback != null) {
            LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
            callback.onError(error);
          }

          return;
        }

        // The anonymous listener cannot see holder.ad until the constructor returns, so ad and
        // wrapper are shared through this holder.
        final InterstitialHolder holder = new InterstitialHolder();
        holder.ad = new UnifiedInterstitialAD(activity, record.appId, record.slotId, new UnifiedInterstitialADListener() {
          @Override
          public void onADReceive() {
            // The null branch reports code -1 with "unknown" instead of delivering a wrapper.
            if (holder.ad != null) {
              List<MaterialSource> result = new ArrayList<>(1);
              GdtInterstitialAd adWrapper = createAdWrapper(activity, holder.ad, record);
              holder.adWrapper = adWrapper;
              result.add(adWrapper);
              callback.onLoaded(result);
            } else {
              LoadMaterialError error = new LoadMaterialError(-1, "unknown");
              callback.onError(error);
            }
          }

          @Override
          public void onNoAD(AdError adError) {
            // A null AdError is reported as "unknown".
            String desc = adError == null ? "unknown" : adError.getErrorMsg();
            LoadMaterialError error = new LoadMaterialError(-1, desc);
            callback.onError(error);
          }

          @Override
          public void onADOpened() {
          }

          @Override
          public void onADExposure() {
            // Events arriving before onADReceive are dropped, because adWrapper is still null.
            if (holder.adWrapper != null) {
              holder.adWrapper.notifyExposure();
            }
          }

          @Override
          public void onADClicked() {
            if (holder.adWrapper != null) {
              holder.adWrapper.notifyClicked();
            }
          }

          @Override
          public void onADLeftApplication() {
          }

          @Override
          public void onADClosed() {
            if (holder.adWrapper != null) {
              holder.adWrapper.notifyClosed();
            }
          }

          @Override
          public void onVideoCached() {
          }
        });
        // loadAD is called only after holder.ad is assigned, so onADReceive can read it.
        holder.ad.loadAD();
      }
    });
  }

  private GdtInterstitialAd createAdWrapper(Activity activity, UnifiedInterstitialAD ad, AdRecord record) {
    return new GdtInterstitialAd(activity, ad);
  }

  private static class InterstitialHolder {
    private UnifiedInterstitialAD ad;
    private GdtInterstitialAd adWrapper;
  }
}
