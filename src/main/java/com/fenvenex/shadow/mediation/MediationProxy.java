package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdMarker;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.config.MediationEntry;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;

/**
 * Process-wide facade that forwards every AdRequester call to a MediationEntry.
 */
public class MediationProxy implements AdRequester {
    private static AdRequester instance;
    private final AdRequester requester;

    /**
     * Returns null until init has run.
     */
    public static AdRequester getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the shared instance, so callers holding the old one keep using
     * the old config.
     */
    public static void init(MediationConfig config) {
        AdRequester requester = new MediationEntry(config);
        instance = new MediationProxy(requester);
    }

    private MediationProxy(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void notifyResult(int level, MaterialLoader<? extends AdBase> result) {
        requester.notifyResult(level, result);
    }

    @Override
    public void notifyError(int level, AdMarker marker) {
        requester.notifyError(level, marker);
    }

    @Override
    public void requestAd(String resource, boolean active, SourceInfo source, MaterialResultListener<NativeSource> listener) {
        requester.requestAd(resource, active, source, listener);
    }

    @Override
    public void requestTemplate(String resource, boolean active, SourceInfo source, MaterialResultListener<RewardVideoSource> listener) {
        requester.requestTemplate(resource, active, source, listener);
    }
}
