package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.AdRecord;

import java.util.List;
import java.util.Map;

/**
 * Read access to one ad source: its position, identifiers, request settings and sub ads.
 */
public interface AdSourceInfo {
    String getPosition();

    List<AdItem> getSubAds();

    AdRecord getMaterial();

    String getUrl();

    /**
     * Reloads the source data in place.
     */
    void refresh();

    boolean isEnabled();

    String getAppId();

    String getGroup();

    Map<String, String> getHeaders();

    String getPid();

    String getTagId();

    String getDid();

    int getCount();

    String getSlotId();

    String getChannelName();

    String getPlatformId();

    int getSlotType();
}
