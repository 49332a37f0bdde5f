package com.fenvenex.shadow.mediation.api;

import org.json.JSONObject;

/**
 * Polling result as last stored, together with the time it was stored.
 */
public interface PollingConfig {
    long getUpdateTime();

    JSONObject getJson();
}
