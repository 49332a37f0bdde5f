package com.fenvenex.xm.report;

import com.fenvenex.xm.Dimensions;

/**
 * A click tracking event: its touch points fill the click macros of the event's URLs.
 */
public class ClickEvent implements KeyProvider {
    private final String key;
    private final Dimensions dimensions;
    private final String clickId;

    public ClickEvent(String key, Dimensions dimensions, String clickId) {
        this.key = key;
        this.dimensions = dimensions;
        this.clickId = clickId;
    }

    @Override
    public String getKey() {
        return key;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public String getClickId() {
        return clickId;
    }
}
