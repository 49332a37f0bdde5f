package com.pelraria.business.analytics.event;

import com.pelraria.business.AppContext;
import com.xm.xmlog.entry.ActLogEntry;
import com.xm.xmlog.storage.ActLogStore;

/**
 * Records the user's actions on activities and pages as activity-log rows of the common SDK's log
 * (com.xm.xmlog), which sends them on. The fields: activity entry id, entry type (e.g. "page"),
 * activity id, sub-activity id, material id and the event type ("show", "click", "close").
 */
public class EventTracker {

    public static void track(String actEntryId, String entryType, String actId, String subActId,
                             String materialId, String type) {
        ActLogEntry entry = new ActLogEntry.Builder()
                .setActEntryId(actEntryId)
                .setEntryType(entryType)
                .setActId(actId)
                .setSubActId(subActId)
                .setMaterialId(materialId)
                .setType(type)
                .setTimestamp(System.currentTimeMillis())
                .build();
        ActLogStore.getInstance(AppContext.getContext()).insert(entry);
    }

    public static void track(String actEntryId, String entryType, String actId, String type) {
        track(actEntryId, entryType, actId, "", "", type);
    }

    public static void track(String actEntryId, String type) {
        track(actEntryId, "", "", "", "", type);
    }
}
