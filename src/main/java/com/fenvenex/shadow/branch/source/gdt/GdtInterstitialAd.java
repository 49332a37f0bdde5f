/*
 * Wraps a loaded UnifiedInterstitialAD as a full-screen, non-download material source whose info
 * comes from GdtInterstitialInfoReader. The loader's SDK listener calls the three notify methods.
 * They forward exposure as onStart, close as onPause and click as onStop, first to the callback
 * proxy and then to the secondary listener, each skipped when null.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.source.BaseMaterialSource;

public class GdtInterstitialAd extends BaseMaterialSource {
  private final Activity activity;
  private UnifiedInterstitialAD interstitialAd;
  private AdLifecycle secondaryListener;

  public GdtInterstitialAd(Activity activity, UnifiedInterstitialAD interstitialAd) {
    super(GdtInterstitialInfoReader.parseAd(interstitialAd));
    this.activity = activity;
    this.interstitialAd = interstitialAd;
  }

  public void notifyExposure() {
    AdLifecycle listener = getCallbackProxy();
    if (listener != null) {
      listener.onStart();
    }

    // Copied to a local so the null check and the call use the same reference.
    AdLifecycle secondaryListener = this.secondaryListener;
    if (secondaryListener != null) {
      secondaryListener.onStart();
    }
  }

  public void notifyClosed() {
    AdLifecycle listener = getCallbackProxy();
    if (listener != null) {
      listener.onPause();
    }

    AdLifecycle secondaryListener = this.secondaryListener;
    if (secondaryListener != null) {
      secondaryListener.onPause();
    }
  }

  public void notifyClicked() {
    AdLifecycle listener = getCallbackProxy();
    if (listener != null) {
      listener.onStop();
    }

    AdLifecycle secondaryListener = this.secondaryListener;
    if (secondaryListener != null) {
      secondaryListener.onStop();
    }
  }

  /**
   * Returns the activity captured when the ad was loaded, which the SDK object was also created
   * with.
   */
  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public boolean isDownload() {
    return false;
  }

  @Override
  public String getContentId() {
    // The content id is the SDK's ECPM level string for this ad.
    return interstitialAd.getECPMLevel();
  }

  @Override
  public int getViewType() {
    return 3;
  }

  @Override
  public boolean isFullScreen() {
    return true;
  }
}
