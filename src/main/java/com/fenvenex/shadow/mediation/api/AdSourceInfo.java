package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.AdRecord;

import java.util.List;
import java.util.Map;

/**
 * Read access to one ad source: its identifiers, request record, material and sub ads.
 */
public interface AdSourceInfo {
    List<AdItem> getSubAds();

    AdRecord getMaterial();

    boolean isEnabled();

    Map<String, String> getHeaders();

    int getCount();

    String getSlotId();

    String getPlatformId();

    int getSlotType();

    /** The landing page. */
    String getAdUrl();

    /** The ad's id at its platform. */
    String getAdSource();

    String getIconUrl();

    String getVideoUrl();

    String getEndCardUrl();

    String getPackageName();

    String getAppName();

    String getDownloadUrl();

    /** Counts one more click; {@link #getCount()} gives the total. */
    void incrementRetryCount();
}
