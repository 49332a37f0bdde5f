package com.fenvenex.xm;

import android.app.Application;
import android.content.Context;

import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.wrapper.DefaultAdRequester;

/**
 * The own ad SDK's entry: AdSdk.with(context).init(config) once the host environment is up
 * (MediationProxy.init), then AdSdk.with(context).loader() to load ads.
 */
public class AdSdk {
    private final Context context;

    private AdSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdSdk with(Context context) {
        return new AdSdk(context);
    }

    public void init(SdkConfig config) {
        AdSdkManager.init((Application) context, config);
    }

    public AdRequester loader() {
        return new DefaultAdRequester();
    }
}
