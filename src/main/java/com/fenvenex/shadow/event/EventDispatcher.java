package com.fenvenex.shadow.event;

import com.fenvenex.shadow.base.ReportListener;

/**
 * Runs the SDK's background tasks.
 */
public interface EventDispatcher {
    void setReportListener(ReportListener task);
}
