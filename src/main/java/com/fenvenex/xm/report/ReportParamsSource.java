package com.fenvenex.xm.report;

import java.util.Map;

/**
 * Supplies one report's name, target urls, request headers and form parameters.
 */
public interface ReportParamsSource {
    String getName();
    String[] getUrls();
    Map<String,String> getHeaders();
    Map<String,String> getParams();
}
