package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.RewardAdapter;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.AdRequester.RewardLoadListener;
import com.fenvenex.xm.newvideo.DefaultVideoPlayerFactory;
import com.fenvenex.xm.newvideo.VideoInitializer;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import java.io.File;
import java.util.List;

/**
 * Requests a reward video ad and preloads its video.
 */

public class VideoAdRequester {
    private com.fenvenex.xm.AdRequest slot;
    private RewardLoadListener listener;

    public VideoAdRequester(com.fenvenex.xm.AdRequest slot, RewardLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void fetch() {
        RequestParamBuilder paramBuilder = new RequestParamBuilder(slot);
        AdApiRequest request = new AdApiRequest(paramBuilder, new AdApiRequest.AdResponseHandler() {
            @Override
            void onSuccess(AdResponse response) {
                boolean hasError = true;
                if (response != null) {
                    AdSdkManager.getInstance().getCacheManager().putString("callback_params_cache", response.getPassback());
                    List<LinkAd> ads = response.getAds();
                    if (ads != null && !ads.isEmpty()) {
                        LinkAd firstAd = ads.get(0);
                        // The cached flag is set only for video ads and follows whether the file
                        // at the cache path exists.
                        if (firstAd.isVideo()) {
                            String localPath = firstAd.getVideoCachePath();
                            boolean isCached = new File(localPath).exists();
                            firstAd.setVideoCached(isCached);
                        }

                        // Preloading only happens with the built-in player, which plays from the cache.
                        // Preload failures do not block delivery.
                        if (AdSdkManager.getInstance().getRequestQueue() instanceof DefaultVideoPlayerFactory) {
                            try {
                                PreLoader.getInstance(VideoInitializer.getContext()).preload(firstAd.getVideoLink());
                            } catch (Exception ignored) {
                            }
                        }

                        List<RewardAdapter> rs = RewardAdWrapper.wrapAll(ads, slot);
                        // Only the first wrapped ad is delivered. This assumes wrapAll returns at
                        // least one item for a non-empty list.
                        listener.onSuccess(rs.remove(0));
                        hasError = false;
                    }
                }
                if (hasError) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
        DelegatingHostEnvironment.getInstance().addRequest(request);
    }
}
