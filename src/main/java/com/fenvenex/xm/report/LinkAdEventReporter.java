package com.fenvenex.xm.report;

import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.ad.TrackingReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports an event of a DSP ad by calling the ad's own URLs for that event type (21 returned by the
 * server, then AdEventReporter's types: 2 show, 3 click, ...), with the time and the touch point
 * filled in.
 */
public class LinkAdEventReporter {

    public static void report(int type, LinkAd ad) {
        List<String> urls = ad.getReportUrls(type);
        if (urls.isEmpty()) {
            return;
        }
        Dimensions position = ad.getClickPosition();
        String ts = String.valueOf(System.currentTimeMillis());
        List<String> filled = new ArrayList<>(urls.size());
        for (String url : urls) {
            url = url.replace("__TS__", ts);
            if (position != null) {
                url = url.replace("__WIDTH__", position.getWidth() + "")
                        .replace("__HEIGHT__", position.getHeight() + "")
                        .replace("__DOWN_X__", position.getDownX() + "")
                        .replace("__DOWN_Y__", position.getDownY() + "");
            }
            filled.add(url);
        }
        TrackingReporter.postReport(filled);
    }
}
