/*
 * Keeps one lazily created MaterialSource2 per slot key, all using the slot type given here, so
 * repeated requests for a key reuse the same loader and its pool.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.VideoAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存的广告位
 */
public class SourceCache<T extends AdBase> {
    private final Map<String, VideoAdLoader<T>> sources;
    private int slotType;

    public SourceCache(int slotType) {
        sources = new HashMap<>();
        this.slotType = slotType;
    }

    public VideoAdLoader<T> getSource(String slotkey) {
        // Lookup and insert run under one lock, so two threads asking for a new key get the same
        // instance.
        synchronized (sources) {
            VideoAdLoader<T> source = sources.get(slotkey);
            if (source == null) {
                source = createSource(slotkey);
                sources.put(slotkey, source);
            }
            return source;
        }
    }

    private VideoAdLoader<T> createSource(String slotkey) {
        return new MaterialSource2<>(slotkey, slotType);
    }
}
