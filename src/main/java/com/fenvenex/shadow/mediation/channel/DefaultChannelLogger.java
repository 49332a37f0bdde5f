package com.fenvenex.shadow.mediation.channel;

/**
 * Reports every record.
 */
public class DefaultChannelLogger implements ChannelLogger {
    @Override
    public boolean shouldIgnore(String adId, String slotId, String position, String platform) {
        return false;
    }
}
