package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.SourceClient;

/**
 * Stand-in for the GDT feed ad loader (see {@code GDTADManager}): loadData asks the server for as
 * many ads of the position as wanted and answers on the main thread with them, or with no ad and
 * the server's error.
 */
public class NativeUnifiedAD {
    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private BrowserType browserType;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
        browserType = type;
    }

    public void loadData(int count) {
        SourceClient.load("gdt", "feed", posId, appId, count, 0, 0, reply -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (JSONObject ad : SourceClient.ads(reply)) {
                ads.add(new NativeUnifiedADData(ad));
            }
            listener.onADLoaded(ads);
        }, (code, message) -> listener.onNoAD(new AdError(code, message)));
    }
}
