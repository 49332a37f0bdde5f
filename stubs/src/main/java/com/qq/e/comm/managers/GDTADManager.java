package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (Tencent) ad SDK, which can't be had (an ad service, so a plain stand-in):
 * its start. It keeps the app id; the ad classes of {@code com.qq.e.ads} ask the stand-in server's
 * {@code standin.SourceEndpoints} for their ads with the app id they are given.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }
}
