package com.fenvenex.shadow.mediation.channel;

/**
 * Names the channel (platform) of a plan item.
 */
public interface ChannelResolver {
    String resolve(String position, int pid, int adsType, int slotType);
}
