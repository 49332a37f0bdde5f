/*
 * Requests record.adCount native ads with the inner browser type, wraps each as GdtFeedAd, and
 * drops those whose view type is -1. No ad, nothing usable and a failed video cache each report a
 * GDTLoadMaterialError with its own code and message. More than one usable ad is delivered at
 * once; a single usable ad is delivered at once unless it is video, which is delivered only after
 * preloadVideo caches it.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoader implements MaterialLoader<GdtFeedAd> {
  @Override
  public void load(Context context, AdRecord record, final MaterialCallback<GdtFeedAd> callback) {
    NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, record.appId, record.slotId, new NativeADUnifiedListener() {
      @Override
      public void onNoAD(AdError adError) {
        // adError is used without a null check here.
        callback.onError(new GDTLoadMaterialError(5, adError.getErrorMsg()));
      }

      @Override
      public void onADLoaded(List<NativeUnifiedADData> list) {
        final List<GdtFeedAd> ads = filterValidAds(list, record);
        if (ads == null || ads.isEmpty()) {
          callback.onError(new GDTLoadMaterialError(7, "no data back!"));
          return;
        }

        // With several usable ads, no video is preloaded.
        if (ads.size() > 1) {
          callback.onLoaded(ads);
          return;
        }

        // 单独缓存视频原始广告
        NativeUnifiedADData ad = null;
        // Finds the first raw item with a usable view type. Because ads holds exactly one element,
        // this is the same ad, so the loop always assigns it.
        for (NativeUnifiedADData item : list) {
          if (new GdtFeedAd(item).getViewType() != -1) {
            ad = item;
            break;
          }
        }

        // Pattern 2 is the video type, the same case getViewType maps to 5.
        if (ad.getAdPatternType() != 2) {
          callback.onLoaded(ads);
          return;
        }

        // The callback fires exactly once, from whichever cache outcome occurs.
        ad.preloadVideo(new VideoPreloadListener() {
          @Override
          public void onVideoCached() {
            callback.onLoaded(ads);
          }

          @Override
          public void onVideoCacheFailed(int i, String s) {
            callback.onError(new GDTLoadMaterialError(9, "video cache failed!"));
          }
        });
      }
    });
    unifiedAD.setBrowserType(BrowserType.Inner);
    unifiedAD.loadData(record.adCount);
  }

  /**
   * Returns null for a null or empty input, otherwise a possibly empty list. Each wrapper built
   * here runs GdtAdInfoReader's reflective parse.
   */
  private List<GdtFeedAd> filterValidAds(List<NativeUnifiedADData> list, AdRecord record) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    List<GdtFeedAd> result = new ArrayList<>();
    for (NativeUnifiedADData nativeAd : list) {
      GdtFeedAd ad = new GdtFeedAd(nativeAd);
      if (ad.getViewType() == -1) {
        continue;
      }

      result.add(ad);
    }

    return result;
  }
}
