package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

/**
 * Gets either the loaded list or an error.
 */
public interface MaterialCallback<T> {
    void onLoaded(List<T> materials);

    void onError(LoadMaterialError error);
}
