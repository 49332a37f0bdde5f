/*
 * Holds one activity event as stored in the xm_app_act_log table. A Builder collects the entry,
 * entry type, activity, sub-activity, material and event-type IDs plus a timestamp, then copies
 * them into a privately constructed instance that is read only through getters afterwards. Click
 * events can also gather extra click times, which getClickTimestamps joins into one string. rowId
 * is set separately through its setter.
 */
package com.xm.xmlog.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库中活动日志-行
 */
public class ActLogEntry {
    public static class Builder {
        /**
         * Each Builder owns exactly one entry. build() writes the fields into it and returns that
         * same object, so calling build() twice returns one instance carrying the latest values.
         */
        private final ActLogEntry entry = new ActLogEntry();

        private String actEntryId; // 活动入口ID

        private String entryType; // 活动入口类型

        private String actId; // 活动ID

        private String subActId; // 子活动ID

        private String materialId; // 活动素材ID

        private String type; // 事件类型

        /**
         * Stays 0 unless setTimestamp is called.
         */
        private long timestamp; // 时间戳

        public Builder setActEntryId(String actEntryId) {
            this.actEntryId = actEntryId;
            return this;
        }

        public Builder setEntryType(String entryType) {
            this.entryType = entryType;
            return this;
        }

        public Builder setActId(String actId) {
            this.actId = actId;
            return this;
        }

        public Builder setSubActId(String subActId) {
            this.subActId = subActId;
            return this;
        }

        public Builder setMaterialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ActLogEntry build() {
            entry.actEntryId = actEntryId;
            entry.entryType = entryType;
            entry.actId = actId;
            entry.subActId = subActId;
            entry.materialId = materialId;
            entry.type = type;
            entry.timestamp = timestamp;
            return entry;
        }
    }

    private String actEntryId; // 活动入口ID

    private String entryType; // 活动入口类型

    private String actId; // 活动ID

    private String subActId; // 子活动ID

    private String materialId; // 活动素材ID

    private String type; // 事件类型

    private long timestamp; // 时间戳

    /**
     * Not filled by the Builder; it stays 0 until setRowId is called.
     */
    private int rowId;

    private ActLogEntry() {
    }

    public String getActEntryId() {
        return actEntryId;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getActId() {
        return actId;
    }

    public String getSubActId() {
        return subActId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    private List<Long> clickTimestamps = new ArrayList<>(); // 点击时间戳集合

    /**
     * Times are kept only when the type is exactly "click", compared case-sensitively. For any
     * other or null type the call is ignored, so the type has to come from the Builder before any
     * time is added.
     */
    public void addClickTimestamp(long t) {
        if ("click".equals(type)) {
            clickTimestamps.add(t);
        }
    }

    public String getClickTimestamps() {
        if ("click".equals(type)) {
            StringBuilder sb = new StringBuilder();
            int size = clickTimestamps.size();
            for (int i = 0; i < size; i++) {
                // Each stored value is integer-divided by 1000 and joined with "|". For example,
                // [1000, 2500] gives "1|2", and a click entry with no stored times yields an empty
                // string.
                long timestamp = clickTimestamps.get(i) / 1000;
                String t = String.valueOf(timestamp);
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(t);
            }
            return sb.toString();
        } else {
            // 非点击类行为填充为字符串'null'
            return "null";
        }
    }

    public String getPlaceholder() {
        // 填充为字符串'null'
        return "null";
    }
}
