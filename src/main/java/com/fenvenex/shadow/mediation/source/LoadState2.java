package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared state of one slot load: whether a result (or error) went out, whether the two parallel
 * groups are done, and the load's start and deadline in milliseconds.
 */
public class LoadState2 {
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final AtomicBoolean firstGroupDone = new AtomicBoolean(false);
    public final AtomicBoolean secondGroupDone = new AtomicBoolean(false);
    public long startTime;
    public long deadline;
}
