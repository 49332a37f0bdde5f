package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.DisplaySource;

/**
 * A loaded ad of any platform, as the pools, caches and reports handle it.
 */
public interface AdBase extends DisplaySource {
    String getId();

    String getImageUrl();

    String getTitle();

    String getDesc();

    String getDeepLink();

    String getAppVersion();

    String getDeveloper();

    String getPrivacyUrl();

    int getInteractionType();
}
