/*
 * Turns a native ad into an AdExtraInfo by casting it to NativeAdWrapper, taking its AdBase, and
 * copying the ad's fields into a new AdInfo one at a time. Every read sits inside a single try
 * block, so the first exception stops the copying, and the partly filled AdInfo is still returned.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;
import com.fenvenex.xm.DisplayType;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import java.util.List;

import org.json.JSONArray;

public class AdMapper {

    /**
     * Never returns null. If nativeAd is null or is not a NativeAdWrapper, the catch returns an
     * AdInfo with no fields set.
     */
    public static AdExtraInfo map(NativeAd nativeAd) {
        AdExtraInfo extraInfo = new AdInfo();
        try {
            NativeAdWrapper nativeAdWrapper = (NativeAdWrapper) nativeAd;
            AdBase adDTO = nativeAdWrapper.getAd();

            // type
            int type = adDTO.getDisplayType();
            // Display type VIDEO gives ad type 2; any other display type gives 1.
            if (type == DisplayType.VIDEO || type == DisplayType.VIDEO) {
                extraInfo.setAdType(2);
            } else {
                extraInfo.setAdType(1);
            }

            // description
            extraInfo.setDescription(adDTO.getDescription());

            // app name
            extraInfo.setAppName(adDTO.getAppName());

            // image
            List<ImageInfo> images = nativeAd.getImageList();
            // Image URLs are read from the NativeAd view itself, not from the AdBase, and joined
            // into a JSON array string, e.g. two images give ["u1","u2"]. A null or empty list
            // leaves the image list unset.
            if (images != null && !images.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (ImageInfo image : images) {
                    jsonArray.put(image.getUrl());
                }
                extraInfo.setImageList(jsonArray.toString());
            }

            // media url
            extraInfo.setMediaUrl(adDTO.getMediaUrl());

            // title
            extraInfo.setTitle(adDTO.getTitle());

            // source
            extraInfo.setSource(adDTO.getSource());

            // if video
            String videoUrl = null;
            // Non-video ads get an explicit null extra URL instead of a video link.
            if (adDTO.isVideo()) {
                videoUrl = adDTO.getVideoLink();
            }
            extraInfo.setExtraUrl(videoUrl);
            // The report URL is stored as extra text and the landing URL as extra image.
            extraInfo.setExtraText(adDTO.getReportUrl());
            extraInfo.setExtraImage(adDTO.getLandingUrl());
        } catch (Exception ignored) {
        }

        return extraInfo;
    }
}
