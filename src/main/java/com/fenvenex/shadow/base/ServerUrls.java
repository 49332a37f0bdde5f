/*
 * Supplies the endpoint addresses passed to DelegatingHostEnvironment.initialize, one String
 * getter per request, report, location, polling or link endpoint.
 */
package com.fenvenex.shadow.base;

public interface ServerUrls {

  String appListUrl();

  String extInfoUrl();

  String unionRequestUrl();

  String dspRequestUrl();

  String historyLocationInfoUrl();

  String sdkCommonReportUrl();

  String sdkRequestReportUrl();

  String sdkReturnReportUrl();

  String sdkShowReportUrl();

  String sdkClickReportUrl();

  String locationInfoUrl();

  String pollingUrl();

  String hbaseLinkUrl();

  String vtaInfoUrl();
}
