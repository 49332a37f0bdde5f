/*
 * Adapts an AdExtraInfo into the MaterialSource view of an ad by forwarding each getter to it.
 * Every getter except getSubAds returns null, or -1 for the int values, when the wrapped material
 * is null. getContentId always returns null. getSubAds turns the single image URL into a one-item
 * AdItem list.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装AdExtraInfo
 */
public abstract class BaseMaterialSource extends BaseSource implements MaterialSource {
    /**
     * Set once by the constructor; it may be null, which the getters check.
     */
    private AdExtraInfo material;

    public BaseMaterialSource(AdExtraInfo material) {
        this.material = material;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getTitle() {
        return material != null ? material.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return material != null ? material.getDescription() : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.getAppName() : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.getPackageName() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIconUrl() : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.getDownloadUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return material != null ? material.getVideoUrl() : null;
    }

    @Override
    public String getDeepLink() {
        return material != null ? material.getDeepLink() : null;
    }

    @Override
    public String getAppVersion() {
        return material != null ? material.getAppVersion() : null;
    }

    @Override
    public String getDeveloper() {
        return material != null ? material.getDeveloper() : null;
    }

    @Override
    public String getPrivacyUrl() {
        return material != null ? material.getPrivacyUrl() : null;
    }

    @Override
    public int getInteractionType() {
        // -1 stands for no material; any other value comes straight from AdExtraInfo.
        return material != null ? material.getInteractionType() : -1;
    }

    @Override
    public String getId() {
        return material != null ? material.getId() : null;
    }

    @Override
    public String getImageUrl() {
        return material != null ? material.getImageUrl() : null;
    }

    @Override
    public String getSlotId() {
        return material != null ? material.getSlotId() : null;
    }

    @Override
    public String getPlatformId() {
        return material != null ? material.getPlatformId() : null;
    }

    @Override
    public int getSlotType() {
        // The slot type is read from the material's ad type, not from a slot field.
        return material != null ? material.getAdType() : -1;
    }

    @Override
    public String getAdSource() {
        return material != null ? material.getAdSource() : null;
    }

    @Override
    public List<AdItem> getSubAds() {
        // Requires a non-null material. An empty or null image URL yields null rather than an
        // empty list; otherwise the list holds exactly one AdItem built from that URL.
        if (TextUtils.isEmpty(material.getImageUrl())) {
            return null;
        } else {
            AdItem currentItem = new AdItem(material.getImageUrl());
            List<AdItem> items = new ArrayList<>();
            items.add(currentItem);
            return items;
        }
    }
}
