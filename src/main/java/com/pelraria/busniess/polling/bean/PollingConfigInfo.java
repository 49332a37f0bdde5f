package com.pelraria.busniess.polling.bean;

/**
 * What the polling config says about the polling itself: seconds until the next poll.
 */
public class PollingConfigInfo {
    private long polling_interval = 600;

    public long getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(long polling_interval) {
        this.polling_interval = polling_interval;
    }
}
