package com.fenvenex.xm.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters, headers and target urls of a union report.
 */

public class UnionReportParams implements ReportParamsSource {
    /**
     * Header values pass through putHeader, so they are url-encoded like the parameters.
     */
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    private String[] urls;
    private String[] clientReportUrls;

    /**
     * Every argument is stored url-encoded. Fields with no source value are sent as the literal
     * text "null".
     */
    public UnionReportParams(String[] urls, String[] clientReportUrls, String ua,
                             String aid, String docId, String ori, String req, int pos,
                             boolean isClientReport, int reqtype, int pgnum, String apiver,
                             String isrta, String downLoad, String isFirst, String slotId,
                             String gametype, String appId, String tagId) {
        this.urls = urls;
        this.clientReportUrls = clientReportUrls;
        putHeader("User-Agent", ua);
        putParam("adv_id", aid);
        putParam("newstype", docId);
        putParam("from", ori);
        putParam("to", req);
        putParam("idx", DelegatingHostEnvironment.getInstance().intToText(pos));
        putParam("refer", "null");
        putParam("isclientreport", DelegatingHostEnvironment.getInstance().boolToText(isClientReport));
        // client report urls separated by tabs, without the surrounding brackets
        String clientReportUrl = "null";
        // An empty or null array leaves "reporturl" as the literal "null".
        if (clientReportUrls != null && clientReportUrls.length != 0) {
            // Example: {"a","b"} gives "[a, b]", then "[a\t b]", then "a\t b". The space after
            // each comma is kept.
            clientReportUrl = Arrays.toString(clientReportUrls);
            clientReportUrl = clientReportUrl.replace(",", "\t");
            clientReportUrl = clientReportUrl.substring(1, clientReportUrl.length() - 1);
        }
        putParam("reporturl", clientReportUrl);
        putParam("reqtype", DelegatingHostEnvironment.getInstance().intToText(reqtype));
        putParam("pgnum", DelegatingHostEnvironment.getInstance().intToText(pgnum));
        putParam("apiver", apiver);
        // Any value other than exactly "1", including null, is sent as "0".
        putParam("isretreatad", "1".equals(isrta) ? "1" : "0");
        putParam("isdownload", downLoad);
        putParam("isfirst", isFirst);
        putParam("ishbicon", "null");
        putParam("slotidval", slotId);
        putParam("frequency", "null");
        putParam("deepness", "null");
        putParam("reqtime", "null");
        putParam("timerunner", "null");
        putParam("isflagship", "0");
        putParam("gametype", gametype);
        putParam("userpath", "null");
        putParam("useragent", ua);
        putParam("appid", appId);
        putParam("tagid", tagId);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String[] getUrls() {
        return urls;
    }

    @Override
    public String getName() {
        return "xm_union_report";
    }

    /**
     * The value is url-encoded before it is stored, so callers pass raw text. A later put with the
     * same key replaces the earlier value.
     */
    public void putParam(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        params.put(key, value);
    }

    public void putHeader(String key, String value) {
        value = DelegatingHostEnvironment.getInstance().nullToText(value);
        headers.put(key, value);
    }

    public String[] getClientReportUrls() {
        return clientReportUrls;
    }
}
