package com.fenvenex.shadow.mediation.plan;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.PollingConfig;

import org.json.JSONObject;

/**
 * Singleton that holds the last polled position JSON and its save time, kept in preferences so it
 * survives restarts.
 */
public class PollingStore implements PollingConfig {
    private static volatile PollingStore instance;
    private long updateTime;
    private JSONObject json;

    /**
     * Uses double-checked locking; volatile makes the instance fully published before other
     * threads see it.
     */
    public static PollingStore getInstance() {
        if (instance == null) {
            synchronized (PollingStore.class) {
                if (instance == null) {
                    instance = new PollingStore();
                }
            }
        }
        return instance;
    }

    private PollingStore() {
        try {
            Context context = DelegatingHostEnvironment.getInstance().getContext();
            // Defaults to 1 when nothing has been saved yet, so the value differs from a real save
            // timestamp.
            this.updateTime = DelegatingHostEnvironment.getInstance().readPrefLong(context, "key_adv_polling_update_time", 1L);
            String text = DelegatingHostEnvironment.getInstance().readPrefString(context, "KEY_ADV_POLLING_JSON", "{}");
            // A corrupt stored string leaves json null, and PlanFactory then returns null.
            this.json = new JSONObject(text);
        } catch (Exception e) {
        }
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Updates the in-memory fields first, so the new config is used even if writing the
     * preferences fails.
     */
    public void save(JSONObject json) {
        try {
            this.json = json;
            // The new timestamp makes plans built from the old JSON stale in PlanProvider.
            this.updateTime = System.currentTimeMillis();
            Context context = DelegatingHostEnvironment.getInstance().getContext();
            DelegatingHostEnvironment.getInstance().writeLongPref(context, "key_adv_polling_update_time", updateTime);
            // Calling toString on a null json throws and is swallowed, after the fields are
            // already set.
            DelegatingHostEnvironment.getInstance().writeStringPref(context, "KEY_ADV_POLLING_JSON", json.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public JSONObject getJson() {
        return json;
    }
}
