package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * onLoad returns a boolean result to the caller that delivered the ad.
 */
public interface MaterialResultListener<T> {
    boolean onLoad(T result);

    void onError(LoadMaterialError error);
}
