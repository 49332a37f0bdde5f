/*
 * Requests native ads for an AdRecord, keeps only the video ones as GdtNativeAd wrappers, and
 * reports them to a MaterialCallback. If two or more survive the filter, they are returned at
 * once. With exactly one, the loader finds the first video item in the raw list and waits for its
 * video to preload before reporting. A no-ad response fails with code 5, an empty filtered result
 * with code 7, and a failed video cache with code 9.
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
import com.fenvenex.shadow.mediation.source.ExtendedViewSource;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoader2 implements MaterialLoader<ExtendedViewSource> {
    @Override
    public void load(Context context, final AdRecord adRecord, final MaterialCallback<ExtendedViewSource> callback) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, adRecord.appId, adRecord.slotId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Every no-ad response maps to code 5, keeping the SDK's message.
                callback.onError(new GDTLoadMaterialError(5, adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                final List<ExtendedViewSource> filteredAds = filterNativeAds(list, adRecord);
                if (filteredAds == null || filteredAds.isEmpty()) {
                    callback.onError(new GDTLoadMaterialError(7, "no data back!"));
                    return;
                }
                // Several video ads are returned without preloading any video.
                if (filteredAds.size() > 1) {
                    callback.onLoaded(filteredAds);
                    return;
                }
                // Starts from the first item, then switches to the first one whose wrapper reports
                // view type 15. Because the filtered list is non-empty, some item always matches.
                NativeUnifiedADData adData = list.get(0);
                for (NativeUnifiedADData item : list) {
                    if (new GdtNativeAd(item).getViewType() == 15) {
                        adData = item;
                        break;
                    }
                }
                // Pattern type 2 is exactly what yields view type 15, so the chosen item from the
                // loop lands here. Reporting waits on the cache result.
                if (adData.getAdPatternType() == 2) {
                    adData.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {
                            callback.onLoaded(filteredAds);
                        }

                        @Override
                        public void onVideoCacheFailed(int code, String msg) {
                            callback.onError(new GDTLoadMaterialError(9, "video cache failed!"));
                        }
                    });
                } else {
                    callback.onLoaded(filteredAds);
                }
            }
        });
        // Landing pages open in the SDK's in-app browser type.
        adManager.setBrowserType(BrowserType.Inner);
        // record.adCount sets how many ads are requested; the filter may leave fewer.
        adManager.loadData(adRecord.adCount);
    }

    /**
     * Wraps each item in a new GdtNativeAd and discards items whose view type is not 15. Null or
     * empty input returns null, which load reports as code 7.
     */
    private List<ExtendedViewSource> filterNativeAds(List<NativeUnifiedADData> list, AdRecord adRecord) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<ExtendedViewSource> ads = new ArrayList<ExtendedViewSource>();
        for (NativeUnifiedADData item : list) {
            ExtendedViewSource ad = new GdtNativeAd(item);
            if (ad.getViewType() == 15) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
