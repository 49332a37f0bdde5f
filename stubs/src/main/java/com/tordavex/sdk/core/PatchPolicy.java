package com.tordavex.sdk.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the TinkerPatch SDK (renamed): whether patches are refused: when the app's
 * channel is one of the ignored channels.
 */
public class PatchPolicy {

    private static String channel;
    private static final Set<String> ignored = new HashSet<>();

    public static synchronized void setChannel(String value) {
        channel = value;
    }

    public static synchronized void ignoreChannel(String value) {
        ignored.add(value);
    }

    public static synchronized boolean isPatchBlocked() {
        return channel != null && ignored.contains(channel);
    }
}
