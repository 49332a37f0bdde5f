/*
 * Extracts a reward video ad's texts, URLs and video details from private fields of the SDK
 * object, using reflection, and caches each Field statically after its first lookup. The inner ad
 * object leads to the text fields, an object holding the media URL, an optional extra object and
 * an optional video object. All work shares one try block, so the first failure returns what was
 * filled so far.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;

public class CsjRewardAdInfoFactory {

    /**
     * Each cache is bound to the class first seen at that step; all later reward ads are read
     * through the same Field objects.
     */
    private static Field adField;
    private static Field titleField;
    private static Field descriptionField;
    private static Field appNameField;
    private static Field sourceField;
    private static Field innerField;
    private static Field materialField;
    private static Field extraField;
    private static Field extraTextField;
    private static Field extraUrlField;
    private static Field extraImageField;
    private static Field videoField;
    private static Field videoTitleField;
    private static Field videoUrlField;
    private static Field videoCoverField;

    /**
     * Never returns null or throws. The type is only set if every step before it succeeds.
     */
    public static AdExtraInfo map(TTRewardVideoAd tTRewardVideoAd) {
        AdExtraInfo adExtraInfo = new CsjAdInfo();
        try {
            if (adField == null) {
                adField = findField(tTRewardVideoAd, "");
                adField.setAccessible(true);
            }
            // The title, description, app name and source are read directly off this inner object.
            Object ad = adField.get(tTRewardVideoAd);

            if (titleField == null) {
                titleField = findField(ad, "");
                titleField.setAccessible(true);
            }
            adExtraInfo.setTitle((String) titleField.get(ad));

            if (descriptionField == null) {
                descriptionField = findField(ad, "");
                descriptionField.setAccessible(true);
            }
            adExtraInfo.setDescription((String) descriptionField.get(ad));

            if (appNameField == null) {
                appNameField = findField(ad, "");
                appNameField.setAccessible(true);
            }
            adExtraInfo.setAppName((String) appNameField.get(ad));

            if (sourceField == null) {
                sourceField = findField(ad, "");
                sourceField.setAccessible(true);
            }
            adExtraInfo.setSource((String) sourceField.get(ad));

            if (innerField == null) {
                innerField = findField(ad, "");
                innerField.setAccessible(true);
            }
            // The media URL is one level deeper, on this nested object.
            Object dto = innerField.get(ad);

            // media url
            if (materialField == null) {
                materialField = findField(dto, "");
                materialField.setAccessible(true);
            }
            adExtraInfo.setMediaUrl((String) materialField.get(dto));

            if (extraField == null) {
                extraField = findField(ad, "");
                extraField.setAccessible(true);
            }
            // A null extra object skips the three extra strings but lets the video step still run.
            Object z = extraField.get(ad);
            if (z != null) {
                // text
                if (extraTextField == null) {
                    extraTextField = findField(z, "");
                    extraTextField.setAccessible(true);
                }
                adExtraInfo.setExtraUrl((String) extraTextField.get(z));

                // url
                if (extraUrlField == null) {
                    extraUrlField = findField(z, "");
                    extraUrlField.setAccessible(true);
                }
                adExtraInfo.setExtraText((String) extraUrlField.get(z));

                // image
                if (extraImageField == null) {
                    extraImageField = findField(z, "");
                    extraImageField.setAccessible(true);
                }
                adExtraInfo.setExtraImage((String) extraImageField.get(z));
            }

            // video
            if (videoField == null) {
                videoField = findField(ad, "");
                videoField.setAccessible(true);
            }
            // A null video object leaves the image list, video URL and cover unset without
            // stopping the call.
            Object video = videoField.get(ad);
            if (video != null) {
                if (videoTitleField == null) {
                    videoTitleField = findField(video, "");
                    videoTitleField.setAccessible(true);
                }
                // The image list here receives a raw string from the video object rather than a
                // JSON array.
                adExtraInfo.setImageList((String) videoTitleField.get(video));

                // video url
                if (videoUrlField == null) {
                    videoUrlField = findField(video, "");
                    videoUrlField.setAccessible(true);
                }
                adExtraInfo.setVideoUrl((String) videoUrlField.get(video));

                // video cover
                if (videoCoverField == null) {
                    videoCoverField = findField(video, "");
                    videoCoverField.setAccessible(true);
                }
                adExtraInfo.setVideoCover((String) videoCoverField.get(video));
            }
            // Set last, so any exception earlier leaves the ad type unset.
            adExtraInfo.setAdType(2);
        } catch (Exception e) {
        }
        return adExtraInfo;
    }

    /**
     * Finds a field by name on obj's class or the nearest superclass that declares it, stopping
     * before Object. Returns null when it is not found or obj is null.
     */
    public static Field findField(Object obj, String name) {
        try {
            Class<?> clazz = obj.getClass();
            while (clazz != Object.class) {
                try {
                    Field field = clazz.getDeclaredField(name);
                    return field;
                } catch (NoSuchFieldException e) {
                    // not declared here, try the superclass
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
