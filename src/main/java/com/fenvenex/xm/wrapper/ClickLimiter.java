/*
 * Counts ad clicks per calendar day and persists them in the host's preferences as "date,count"
 * under key_dsp_click_time, so the count survives restarts. A single lazily created instance is
 * shared. Each recorded click resets the count on a new day, increments it, writes it back, and
 * reports whether it now exceeds the configured limit.
 */
package com.fenvenex.xm.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;

import java.util.Calendar;

public class ClickLimiter {
    private String currentDate;
    private int clickCount;

    public static ClickLimiter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A missing value or one that does not split into exactly two parts leaves currentDate null
     * and clickCount 0. The first recorded click then resets to today.
     */
    public ClickLimiter() {
        Context context = AdSdkManager.getInstance().getAppContext();
        String val = DelegatingHostEnvironment.getInstance().readPrefString(context, "key_dsp_click_time",null);
        if (TextUtils.isEmpty(val)) {
            return;
        }
        String[] array = val.split(",");
        if (array.length != 2) {
            return;
        }

        currentDate = array[0];
        clickCount = DelegatingHostEnvironment.getInstance().parseInt(array[1]);
    }

    /**
     * Only non-download LinkAds are counted. Every other ad returns false and leaves the count
     * alone.
     */
    public boolean recordClickAndCheckLimit(AdBase ad) {
        if (!(ad instanceof LinkAd)) {
            return false;
        }

        if (ad.isDownloadApp()) {
            return false;
        }

        resetIfNewDay();
        clickCount++;

        Context context = AdSdkManager.getInstance().getAppContext();
        int limit = DelegatingHostEnvironment.getInstance().readPrefInt(context, "key_dsp_click_limit",Integer.MAX_VALUE);
        // The stored limit is raised to at least 15, and it defaults to Integer.MAX_VALUE. With a
        // stored limit of 10 the limit is 15: clicks 1 to 15 return false and click 16 returns
        // true.
        limit = Math.max(limit, 15);
        // The incremented count is saved even when it is over the limit, so later clicks that day
        // keep returning true.
        DelegatingHostEnvironment.getInstance().writeStringPref(context, "key_dsp_click_time",currentDate + "," + clickCount);
        return clickCount > limit;
    }

    private void resetIfNewDay() {

        Calendar calendar = Calendar.getInstance();
        // Builds year-month-day from the local calendar. Calendar.MONTH is zero-based, so 1 is
        // added.
        String currentDate = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        if (!currentDate.equals(this.currentDate)) {
            this.currentDate = currentDate;
            clickCount = 0;
        }
    }

    private static class InstanceHolder {
        private static ClickLimiter INSTANCE = new ClickLimiter();
    }
}
