/*
 * Copies a reward ad's AdBase into an AdInfo after casting the adapter to RewardAdWrapper. The ad
 * type is fixed at 2 rather than derived from a display type, and images come straight from
 * AdBase.getImages().
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.RewardAdapter;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import java.util.List;

import org.json.JSONArray;

public class SimpleAdMapper {

    /**
     * Always returns an AdInfo. A failed cast or a null adapter leaves every field unset,
     * including the type.
     */
    public static AdExtraInfo map(RewardAdapter rewardAdapter) {
        AdExtraInfo extraInfo = new AdInfo();
        try {
            RewardAdWrapper rewardAdWrapper = (RewardAdWrapper) rewardAdapter;
            AdBase adDTO = rewardAdWrapper.getAd();

            // type
            extraInfo.setAdType(2);

            // description
            extraInfo.setDescription(adDTO.getDescription());

            // app name
            extraInfo.setAppName(adDTO.getAppName());

            // image
            List<ImageInfo> images = adDTO.getImages();
            // Image URLs become a JSON array string such as ["u1"]. A null or empty list leaves
            // the field unset.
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
            // The video link is copied only for video ads; otherwise the extra URL is null.
            if (adDTO.isVideo()) {
                videoUrl = adDTO.getVideoLink();
            }
            extraInfo.setExtraUrl(videoUrl);
            extraInfo.setExtraText(adDTO.getReportUrl());
            extraInfo.setExtraImage(adDTO.getLandingUrl());
        } catch (Exception ignored) {
        }

        return extraInfo;
    }
}
