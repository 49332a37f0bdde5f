package com.pelraria.business.common.tracking;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.location.LocationHelper;

/**
 * Hands each return to the foreground on to the region and attribution caches, which refresh
 * from their URLs within their own throttles, and takes a new location fix.
 */
public class TrackingManager {

    private static TrackingManager instance;

    public AppLifecycleManager.AppStateListener appStateListener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onForeground() {
            AdvLocationCache.getInstance().listener.onForeground();
            HistoryRegionCache.getInstance().listener.onForeground();
            SrcQidCache.getInstance().listener.onForeground();
            LocationHelper.getInstance().startLocation(AppContext.getContext());
        }

        @Override
        public void onBackground() {
            AdvLocationCache.getInstance().listener.onBackground();
            HistoryRegionCache.getInstance().listener.onBackground();
            SrcQidCache.getInstance().listener.onBackground();
        }
    };

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }
}
