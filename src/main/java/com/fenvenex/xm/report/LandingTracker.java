package com.fenvenex.xm.report;

import android.app.Activity;
import android.os.SystemClock;

import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.ad.TrackingReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures how long a DSP ad's landing page was in front and, when the page closes, tells the
 * ad's landing URLs (macro __DURATION__, in ms).
 */
public class LandingTracker {
    private final LinkAd ad;
    private long shownSince;
    private long duration;

    public LandingTracker(LinkAd ad) {
        this.ad = ad;
    }

    public void onCreated(Activity activity, LinkAd ad) {
        shownSince = SystemClock.elapsedRealtime();
    }

    public void onStopped(Activity activity, LinkAd ad) {
        if (shownSince > 0) {
            duration += SystemClock.elapsedRealtime() - shownSince;
            shownSince = 0;
        }
    }

    public void onDestroyed(Activity activity, LinkAd ad) {
        onStopped(activity, ad);
        List<String> urls = new ArrayList<>();
        for (String url : this.ad.getLandingUrls()) {
            urls.add(url.replace("__DURATION__", String.valueOf(duration)));
        }
        if (!urls.isEmpty()) {
            TrackingReporter.postReport(urls);
        }
    }
}
