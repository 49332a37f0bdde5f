/*
 * Holds a reflection routine that fills an AdExtraInfo from an SDK ad object; subclasses such as
 * the full-screen factory call it. Each Field is looked up once and kept in a static cache that
 * every caller shares, so all objects passed in must share the layout of the first one. Nested
 * media, extra, image and video objects are read in a fixed order, and one try block means a
 * failure at any step skips all the steps after it.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ReflectionFieldFiller {

    /**
     * These caches are private statics of this class, so every subclass shares one set, bound to
     * whatever class reached each step first.
     */
    private static Field titleField;
    private static Field descriptionField;
    private static Field appNameField;
    private static Field sourceField;

    private static Field mediaField;
    private static Field mediaUrlField;

    private static Field extraField;
    private static Field extraUrlField;
    private static Field extraTextField;
    private static Field extraImageField;

    private static Field imageListField;
    private static Field imageUrlField;

    private static Field videoField;
    private static Field videoUrlField;
    private static Field videoCoverField;


    /**
     * Returns nothing and never throws; info keeps whatever was set before a failure.
     */
    protected static void fillAdFields(Object ad, AdExtraInfo info) {
        try {
            // title
            if (titleField == null) {
                titleField = findField(ad, "");
                titleField.setAccessible(true);
            }
            info.setTitle((String) titleField.get(ad));

            // description
            if (descriptionField == null) {
                descriptionField = findField(ad, "");
                descriptionField.setAccessible(true);
            }
            info.setDescription((String) descriptionField.get(ad));

            // app name
            if (appNameField == null) {
                appNameField = findField(ad, "");
                appNameField.setAccessible(true);
            }
            info.setAppName((String) appNameField.get(ad));

            // source
            if (sourceField == null) {
                sourceField = findField(ad, "");
                sourceField.setAccessible(true);
            }
            info.setSource((String) sourceField.get(ad));

            // media
            if (mediaField == null) {
                mediaField = findField(ad, "");
                mediaField.setAccessible(true);
            }
            // A null media object makes the lookup below fail, ending the fill before the extras,
            // images and video.
            Object media = mediaField.get(ad);
            // media url
            if (mediaUrlField == null) {
                mediaUrlField = findField(media, "");
                mediaUrlField.setAccessible(true);
            }
            info.setMediaUrl((String)mediaUrlField.get(media));

            // extra
            if (extraField == null) {
                extraField = findField(ad, "");
                extraField.setAccessible(true);
            }
            Object extra = extraField.get(ad);
            // A null extra object skips only the three extra strings; images and video are still
            // read.
            if (extra != null) {
                // url
                if (extraUrlField == null) {
                    extraUrlField = findField(extra, "");
                    extraUrlField.setAccessible(true);
                }
                info.setExtraUrl((String) extraUrlField.get(extra));

                // text
                if (extraTextField == null) {
                    extraTextField = findField(extra, "");
                    extraTextField.setAccessible(true);
                }
                info.setExtraText((String) extraTextField.get(extra));

                // image
                if (extraImageField == null) {
                    extraImageField = findField(extra, "");
                    extraImageField.setAccessible(true);
                }
                info.setExtraImage((String) extraImageField.get(extra));
            }

            // image list
            if (imageListField == null) {
                imageListField = findField(ad, "");
                imageListField.setAccessible(true);
            }
            // The cast requires an ArrayList at runtime; any other List type throws here and ends
            // the fill.
            ArrayList<?> imageList = (ArrayList<?>) imageListField.get(ad);
            if (imageList != null && imageList.size() > 0) {
                Object image = imageList.get(0);
                // url
                if (imageUrlField == null) {
                    imageUrlField = findField(image, "");
                    imageUrlField.setAccessible(true);
                }
                // Only the first image's URL is stored, as a plain string rather than a JSON
                // array.
                info.setImageList((String) imageUrlField.get(image));
            }

            // video
            if (videoField == null) {
                videoField = findField(ad, "");
                videoField.setAccessible(true);
            }
            Object video = videoField.get(ad);
            // A null video object leaves the cover and video URL unset.
            if (video != null) {
                // cover
                if (videoCoverField == null) {
                    videoCoverField = findField(video, "");
                    videoCoverField.setAccessible(true);
                }
                info.setVideoCover((String) videoCoverField.get(video));

                // url
                if (videoUrlField == null) {
                    videoUrlField = findField(video, "");
                    videoUrlField.setAccessible(true);
                }
                info.setVideoUrl((String) videoUrlField.get(video));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Walks up from obj's class, stopping before Object, and returns the first field declared with
     * this name. Gives null if no class declares it, or if obj is null.
     */
    protected static Field findField(Object obj, String name) {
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
