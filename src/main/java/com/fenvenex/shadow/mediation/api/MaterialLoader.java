package com.fenvenex.shadow.mediation.api;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.AdRecord;

/**
 * Loads materials for one record and reports them through the callback.
 */
public interface MaterialLoader<T> {
    void load(Context context, AdRecord material, MaterialCallback<T> callback);
}
