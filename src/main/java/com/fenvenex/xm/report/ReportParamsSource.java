package com.fenvenex.xm.report;

import java.util.Map;

/**
 * Supplies one report's tag, target urls, request headers and form parameters.
 */
public interface ReportParamsSource {
    String getTag();
    String[] getUrls();
    Map<String,String> getHeaders();
    Map<String,String> getParams();
}
