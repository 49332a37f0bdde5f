/*
 * Maps a full-screen video ad by reading one private object from it via reflection and handing
 * that object to the shared ReflectionFieldFiller routine.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;

public class CsjFullScreenAdInfoFactory extends ReflectionFieldFiller {

    private static Field adField;

    /**
     * Never returns null. A failed lookup or read of the inner object skips both the fill and the
     * type.
     */
    public static AdExtraInfo map(TTFullScreenVideoAd fullScreenAd) {
        AdExtraInfo adExtraInfo = new CsjAdInfo();
        try {
            if (adField == null) {
                adField = findField(fullScreenAd, "");
                adField.setAccessible(true);
            }
            Object dto = adField.get(fullScreenAd);

            fillAdFields(dto, adExtraInfo);

            // Reached even when fillAdFields stops partway, since that method catches its own
            // exceptions.
            adExtraInfo.setAdType(2);
        } catch (Exception ignored) {
        }
        return adExtraInfo;
    }
}
