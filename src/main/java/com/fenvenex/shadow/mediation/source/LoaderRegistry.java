/*
 * Maps integer ad types to material loaders, and falls back to a loader that reports an error for
 * unregistered types.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.MaterialLoader;

/**
 * 物料加载分发器
 **/
public class LoaderRegistry {
    private final SparseArray<MaterialLoader<?>> factories = new SparseArray<>();

    public <T> MaterialLoader<T> getLoader(int adType) {
        MaterialLoader<?> loader = factories.get(adType);
        if (loader == null) {
            loader = new EmptySourceLoader();
        }
        // Unchecked cast: the T the caller chooses is not checked against the registered loader.
        return (MaterialLoader<T>) loader;
    }

    public void registerLoader(int adType, MaterialLoader<?> loader) {
        factories.put(adType, loader);
    }
}
