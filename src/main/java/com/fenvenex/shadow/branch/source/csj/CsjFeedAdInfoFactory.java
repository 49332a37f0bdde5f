/*
 * Builds a CsjAdInfo for a feed ad in two phases. Public TTFeedAd getters supply the type,
 * description, app name, images and icon; reflection then reads the title, source and three
 * material strings from a nested SDK object. Field lookups are cached in static fields after their
 * first success. Only the reflection phase is wrapped in a try, so it can stop early while keeping
 * what the public phase set.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class CsjFeedAdInfoFactory {

    private static Field adField;
    private static Field innerField;
    private static Field descriptionField;
    private static Field titleField;
    private static Field materialField;
    private static Field materialUrlField;
    private static Field materialTextField;
    private static Field materialImageField;

    /**
     * The public getters run outside the try, so a null feedAd throws to the caller instead of
     * returning an empty info.
     */
    public static AdExtraInfo map(TTFeedAd feedAd) {
        AdExtraInfo adExtraInfo = new CsjAdInfo();
        int adType = feedAd.getImageMode();
        // Image modes 15 and 5 map to ad type 2, and any other mode maps to 1; e.g. mode 3 gives
        // 1.
        if (adType == 15 || adType == 5) {
            adType = 2;
        } else {
            adType = 1;
        }
        adExtraInfo.setAdType(adType);

        // description
        adExtraInfo.setDescription(feedAd.getDescription());

        // app name
        adExtraInfo.setAppName(feedAd.getTitle());

        // image list
        List<TTImage> images = feedAd.getImageList();
        // All image URLs are kept, as a JSON array string such as ["u1","u2"]. A null or empty
        // list leaves it unset.
        if (images != null && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (TTImage image : images) {
                jsonArray.put(image.getImageUrl());
            }
            adExtraInfo.setImageList(jsonArray.toString());
        }

        // media url
        TTImage icon = feedAd.getIcon();
        // A missing icon leaves the media URL unset.
        if (icon != null) {
            adExtraInfo.setMediaUrl(icon.getImageUrl());
        }

        try {
            // The first lookup that fails (null field, so setAccessible throws) ends reflection
            // for this call; fields set earlier stay set.
            if (adField == null) {
                adField = findField(feedAd, "");
                adField.setAccessible(true);
            }
            Object ad = adField.get(feedAd);

            if (innerField == null) {
                innerField = findField(ad, "");
                innerField.setAccessible(true);
            }
            Object dto = innerField.get(ad);

            if (titleField == null) {
                titleField = findField(dto, "");
                titleField.setAccessible(true);
            }
            adExtraInfo.setTitle((String) titleField.get(dto));

            if (descriptionField == null) {
                descriptionField = findField(dto, "");
                descriptionField.setAccessible(true);
            }
            // The source comes from the reflected DTO, not from the public description getter used
            // above.
            adExtraInfo.setSource((String) descriptionField.get(dto));

            if (materialField == null) {
                materialField = findField(dto, "");
                materialField.setAccessible(true);
            }
            Object material = materialField.get(dto);
            // Without a material object, the three extra fields stay unset and the info is
            // returned early.
            if (material == null) {
                return adExtraInfo;
            }

            if (materialUrlField == null) {
                materialUrlField = findField(material, "");
                materialUrlField.setAccessible(true);
            }
            adExtraInfo.setExtraUrl((String) materialUrlField.get(material));

            if (materialTextField == null) {
                materialTextField = findField(material, "");
                materialTextField.setAccessible(true);
            }
            adExtraInfo.setExtraText((String) materialTextField.get(material));

            if (materialImageField == null) {
                materialImageField = findField(material, "");
                materialImageField.setAccessible(true);
            }
            adExtraInfo.setExtraImage((String) materialImageField.get(material));
        } catch (Exception e) {
        }
        return adExtraInfo;
    }

    /**
     * Walks from obj's class up through its superclasses, stopping before Object, and returns the
     * first field declared with this name. Returns null if there is none or obj is null.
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
