package com.fenvenex.shadow.mediation.api;

/**
 * Pool of loaded ads, looked up by level.
 */
public interface AdPool<T extends AdBase> {
    T pollMatching(int level, boolean remove);

    T addAndEvict(T ad);

    boolean hasMatching(int level);
}
