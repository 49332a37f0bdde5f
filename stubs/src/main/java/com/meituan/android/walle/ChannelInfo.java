package com.meituan.android.walle;

/**
 * Stand-in for Walle's channel info (Walle can't be had): the channel name written into the APK.
 * The method keeps the name the app's code calls it by.
 */
public final class ChannelInfo {

    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    /** The channel name. */
    public String a() {
        return channel;
    }
}
