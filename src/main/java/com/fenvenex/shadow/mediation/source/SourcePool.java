/*
 * Bounded list of ad sources kept in insertion order. addAndEvict appends, and when the list is
 * already at capacity it first evicts one entry through evictOne. pollMatching and hasMatching
 * walk from oldest to newest, drop used or expired entries as they pass them, and match on a
 * bitwise AND of priority and ad type. Every item is cast to DisplaySource, and each method except
 * the constructor locks the pool.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdPool;
import com.fenvenex.xm.report.AdCacheStore;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 缓存池实现类
 */
public class SourcePool<T extends AdBase> implements AdPool<T> {
    protected final LinkedList<T> items;
    private final int capacity; // 缓存池大小

    public SourcePool(int capacity) {
        this.capacity = capacity;
        this.items = new LinkedList<>();
    }

    @Override
    public synchronized T addAndEvict(T item) {
        T removed = null;
        // One item is evicted per add, so the size stays at capacity after the first fill.
        // evictOne needs a non-empty list, which holds when capacity is at least one.
        if (this.items.size() >= capacity) { //内存池已经满了
            removed = evictOne(); //移除旧广告源
        }
        this.items.add(item);
        return removed;  //返回被移除的广告源
    }

    @Override
    public synchronized T pollMatching(int adType, boolean remove) {
        Iterator<T> iter = this.items.iterator();

        while (iter.hasNext()) {
            T item = iter.next();
            DisplaySource displaySource = (DisplaySource) item; //任意类型，只要实现DisplaySource接口
            if (displaySource.isInUse() == false && displaySource.isExpired() == false) {
                // For example, priority 4 and adType 6 give 4 & 6 = 4, a match; adType 3 gives 0,
                // no match.
                if ((displaySource.getPriority() & adType) > 0) {
                    if (remove) {
                        iter.remove(); //符合广告源使用规则，移除可以使用的广告源
                    }
                    // Items after the match are not checked, so stale entries further on stay
                    // until a later call passes them.
                    return item;
                }
            } else { //被使用或者已经失效
                iter.remove();  //Remove, already used or expired
                AdCacheStore.setSourceStatus(item, false);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean hasMatching(int adType) {

        Iterator<T> iter = this.items.iterator();

        while (iter.hasNext()) {
            T item = iter.next();
            DisplaySource displaySource = (DisplaySource) item;
            if (displaySource.isInUse() == false && displaySource.isExpired() == false) {
                if ((displaySource.getPriority() & adType) > 0) {
                    return true;
                }
            } else {
                //Remove, already used or expired
                iter.remove();
                AdCacheStore.setSourceStatus(item, false);
            }
        }
        return false;
    }

    //移除一个广告源：优先最后一个过期或已使用的，否则移除最早加入的
    private T evictOne() {
        T evict = null;
        for (T item: this.items) { //过期或已经使用
            DisplaySource displaySource = (DisplaySource) item;
            if (displaySource.isExpired() || displaySource.isInUse()) {
                // There is no break, so the last stale entry in list order is the one evicted.
                evict = item;
            }
        }
        if (evict != null) {
            this.items.remove(evict);
        } else {
            evict = this.items.removeFirst();
        }
        return evict;
    }
}
