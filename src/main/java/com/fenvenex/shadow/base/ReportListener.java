package com.fenvenex.shadow.base;

/**
 * A named task for the host's executor, run in priority order.
 */
public interface ReportListener extends Runnable {
  Priority getPriority();

  String getName();
}
