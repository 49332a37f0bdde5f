package com.fenvenex.shadow.mediation.api;

/**
 * Pool of loaded ads, looked up by level.
 */
public interface AdPool<T extends AdBase> {
    T take(int level, boolean free);

    T put(T ad);

    boolean has(int level);
}
