package com.fenvenex.shadow.mediation.channel;

/**
 * Decides which request records produce no reports.
 */
public interface ChannelLogger {
    /**
     * True drops the report of this slot name, ad-unit id, position and platform.
     */
    boolean shouldIgnore(String adId, String slotId, String position, String platform);
}
