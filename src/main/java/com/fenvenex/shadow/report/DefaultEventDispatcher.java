package com.fenvenex.shadow.report;

import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.event.EventDispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs tasks on a few background threads. Waiting IMMEDIATE tasks start before waiting NORMAL
 * ones; tasks of one priority start in the order they came.
 */
public class DefaultEventDispatcher implements EventDispatcher {
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public DefaultEventDispatcher() {
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setReportListener(ReportListener task) {
        executor.execute(new Queued(task, sequence.getAndIncrement()));
    }

    private static class Queued implements Runnable, Comparable<Queued> {
        private final ReportListener task;
        private final long order;

        Queued(ReportListener task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Queued other) {
            boolean mine = task.getPriority() == Priority.IMMEDIATE;
            boolean theirs = other.task.getPriority() == Priority.IMMEDIATE;
            if (mine != theirs) {
                return mine ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }
    }
}
