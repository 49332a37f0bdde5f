/*
 * Shared load bookkeeping with no behaviour: a one-permit semaphore, two atomic counters and an
 * atomic busy flag, all public and coordinated by callers.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载状态
 */
public class LoadState {

    public Semaphore lock = new Semaphore(1);

    public AtomicInteger loadCount = new AtomicInteger(0);

    public AtomicBoolean busy = new AtomicBoolean(false);

    public AtomicInteger showCount = new AtomicInteger(0);

}
