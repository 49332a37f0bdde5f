/*
 * Bootstraps the mediation layer from one MediationConfig and then forwards host requests to the
 * MediationManager singleton. The constructor sets up the shared host environment, initializes the
 * manager, caches its instance and initializes the ad cache store, in that order. Every later
 * method delegates to the cached manager.
 */
package com.fenvenex.shadow.mediation.config;

import android.app.Application;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.ServerUrls;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdMarker;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.fenvenex.xm.report.AdCacheStore;

public class MediationEntry implements AdRequester {

    private MediationManager manager;

    public MediationEntry(MediationConfig mediationConfig) {
        Application application = mediationConfig.getApplication();
        NetworkConfig network = mediationConfig.getNetwork();
        DeviceInfo deviceInfo = mediationConfig.getStorage();
        ServerUrls urlConfig = mediationConfig.getResolver();
        // Must run before MediationManager.init, whose constructor reads DelegatingHostEnvironment
        // for the foreground state. A null ServerUrls is replaced by DefaultUrlConfig.
        DelegatingHostEnvironment.initialize(application, network, deviceInfo,
                urlConfig == null ? new DefaultUrlConfig() : urlConfig, mediationConfig.isDebug(),
                mediationConfig.getEnvironment(), mediationConfig.getLogger());
        // MediationManager.init ignores every call after the first, so a second MediationEntry
        // gets the manager built from the earliest config, not from its own.
        MediationManager.init(mediationConfig);
        manager = MediationManager.getInstance();
        AdCacheStore.init();
    }

    @Override
    public void notifyResult(int type, MaterialLoader<? extends AdBase> loader) {
        // Despite the method name, this only stores the loader in the manager's registry under the
        // given type; nothing is loaded here.
        manager.registerLoader(type, loader);
    }

    @Override
    public void notifyError(int type, AdMarker callback) {
        manager.registerListener(type, callback);
    }

    @Override
    public void requestAd(String id, boolean isAppImage, SourceInfo sourceInfo, MaterialResultListener<NativeSource> resultListener) {
        // Passes multilevel as true and lets loadSplash stamp the SourceInfo before it loads.
        manager.loadSplash(id, isAppImage,true, sourceInfo, resultListener);
    }

    @Override
    public void requestTemplate(String id, boolean isAppImage, SourceInfo sourceInfo, MaterialResultListener<RewardVideoSource> listener) {
        manager.loadFeed(id, isAppImage, true,sourceInfo, listener);
    }
}
