package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.SourceInfo;

/**
 * Loads ads for a source; the flags say whether video and the fallback are allowed.
 */
public interface VideoAdLoader<T extends AdBase> {
    void load(boolean needVideo, boolean allowBottom, SourceInfo source, MaterialResultListener<T> listener);
}
