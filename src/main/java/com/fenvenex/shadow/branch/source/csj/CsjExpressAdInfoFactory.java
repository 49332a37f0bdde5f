/*
 * Pulls an express ad's text, URLs and first image from private fields inside the SDK object,
 * using reflection. The first object read from the ad leads to nested objects, and each Field is
 * looked up once, then cached in a static field so later calls skip the lookup. Every step runs in
 * one try block; a missing field or null object ends the copy, and the partly filled CsjAdInfo is
 * returned.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class CsjExpressAdInfoFactory {

    /**
     * Static caches shared by all calls. Each is resolved against the runtime class of the first
     * ad that reaches it, so later ads are assumed to have the same internal classes.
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
    private static Field imageListField;
    private static Field imageUrlField;

    /**
     * Never returns null and never throws. The ad type is not set here.
     */
    public static AdExtraInfo map(TTNativeExpressAd tTNativeExpressAd) {
        AdExtraInfo adExtraInfo = new CsjAdInfo();
        try {
            // If findField returns null, setAccessible throws, leaving the cache null and ending
            // this call; the lookup is retried on the next call.
            if (adField == null) {
                adField = findField(tTNativeExpressAd, "");
                adField.setAccessible(true);
            }

            // Reads the inner ad object; the title, description, app name and source below are
            // read directly from it.
            Object ad = adField.get(tTNativeExpressAd);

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
            // The media URL lives one level deeper, on this nested object.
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
            // A second nested object supplies the three extra strings; if it is null, the lookup
            // on it fails and the copy stops here.
            Object z = extraField.get(ad);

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

            // image list
            if (imageListField == null) {
                imageListField = findField(ad, "");
                imageListField.setAccessible(true);
            }
            // Only the first image is used, so the image list is always a one-element JSON array,
            // e.g. ["u1"]. A null or empty list leaves it unset.
            List<?> imageList = (List<?>) imageListField.get(ad);
            if (imageList != null && !imageList.isEmpty()) {
                Object image = imageList.get(0);

                if (imageUrlField == null) {
                    imageUrlField = findField(image, "");
                    imageUrlField.setAccessible(true);
                }

                JSONArray jsonArray = new JSONArray();
                String imageUrl = (String) imageUrlField.get(image);
                jsonArray.put(imageUrl);
                adExtraInfo.setImageList(jsonArray.toString());
            }
        } catch (Exception ignored) {
        }
        return adExtraInfo;
    }

    /**
     * Searches obj's class and then each superclass up to, but not including, Object, and returns
     * the first declared field with that name. It returns null when the name is not found or obj
     * is null, since the NullPointerException is caught.
     */
    public static Field findField(Object obj, String name) {
        try {
            Class<?> clazz = obj.getClass();
            // getDeclaredField only sees fields declared on that exact class, so inherited private
            // fields need this upward walk.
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
