/*
 * Contract a ReportTask reads: event name, target URL id and string parameters.
 */
package com.fenvenex.shadow.mediation.report;

import java.util.Map;

public interface ReportEvent {
    String getEventName();

    String getId();

    Map<String, String> getParams();
}
