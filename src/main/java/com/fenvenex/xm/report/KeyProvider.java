package com.fenvenex.xm.report;

/**
 * Names the tracking event whose URLs AdUrlBuilder.dispatchUrls sends.
 */
public interface KeyProvider {
    String getKey();
}
