/*
 * Loads one ad for a single slot, first by reusing a suitable ad from a local pool and otherwise
 * by requesting the remote plan's items in stages. doLoad refreshes the Plan, tries the pool, arms
 * a timeout, and splits the plan items by level into two groups run by their own MaterialLoader
 * plus a remaining list. The remaining list is handed to loadRemaining once both group flags are
 * set, either at once or through LoadStep.onComplete. One LoadState2 per call carries the finished
 * flag and the two group-done flags across these stages, and every result is posted to the main
 * thread.
 */
package com.fenvenex.shadow.mediation.source;

import android.os.Handler;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdPool;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.api.VideoAdLoader;
import com.fenvenex.shadow.mediation.plan.AdPlanItem;
import com.fenvenex.shadow.mediation.plan.ConfigLoader;
import com.fenvenex.shadow.mediation.plan.Plan;
import com.fenvenex.xm.report.AdCacheStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的广告获取请求.
 */
public class MaterialSource2<T extends AdBase> implements VideoAdLoader<T> {
    private String slotKey;
    private int slotType;
    /**
     * Last fetched plan, passed back into ConfigLoader.getPlan on each load and read again in
     * doLoad for the timeout.
     */
    private Plan config;
    private AdPool<T> pool;
    /**
     * Used only by postSlotMismatch; the static post helpers fetch the main handler themselves.
     */
    private Handler handler;

    public MaterialSource2(String slotkey, int type) {
        slotKey = slotkey;
        slotType = type;
        // Slot type 5 gets an ActivityAwarePool and every other type a SourcePool, both built with
        // 4.
        pool = type == 5 ? new ActivityAwarePool<T>(4) : new SourcePool<T>(4);
        handler = DelegatingHostEnvironment.getInstance().getMainHandler();
    }

    @Override
    public void load(boolean forceLoad, boolean direct, SourceInfo request, MaterialResultListener<T> callback) {
        doLoad(forceLoad, direct, request, callback);
    }

    private void doLoad(final boolean forceLoad, final boolean direct, final SourceInfo request, final MaterialResultListener<T> callback) {
        // A new state per call, so the timeout and loaders started by one call never see another
        // call's flags.
        LoadState2 state = new LoadState2();
        // A null or disabled plan ends the call after posting config_off, before the pool is
        // touched.
        config = ConfigLoader.getPlan(slotKey, slotType, config);

        if (config == null || !config.isEnabled()) {
            postConfigOffError(callback);
            return;
        }
        // A pooled ad for key 3 is used only if it is not expired and isEnabled returns false; it
        // is then posted, the state is marked finished and the ad is removed from the cache store.
        T ad = pool.pollMatching(3, direct);
        DisplaySource source = (DisplaySource) ad;
        if (source != null && !source.isExpired() && !source.isEnabled()) {
            // Marked as served from the pool (reported as isfromqueue) before posting.
            source.setReserved(true);
            postLoaded(callback, ad);
            state.finished.set(true);
            AdCacheStore.cancelSource(source);
        }
        // Another ad for pool key 3 still waiting in the pool makes a new request unneeded.
        if (pool.hasMatching(3)) {
            return;
        }
        // After a pool hit the caller already has its ad, so a network request follows only when
        // forceLoad asks for one.
        if (state.finished.get() && !forceLoad) {
            return;
        }
        List<AdPlanItem> allConfigs = config.pickPlans();
        // An empty plan reports empty_config only when nothing was delivered yet; after a pool hit
        // it just stops below.
        if ((allConfigs == null || allConfigs.isEmpty()) && !state.finished.get()) {
            postEmptyConfigError(callback);
            state.finished.set(true);
            return;
        }
        if (allConfigs == null || allConfigs.isEmpty()) {
            return;
        }
        AdPlanItem config = allConfigs.get(0);
        // Only the first item is checked; the whole plan is assumed to share one slot type (the
        // item's channel).
        if (slotType != config.channel) {
            postSlotMismatch(callback);
            state.finished.set(true);
            return;
        }
        //计算超时时间
        long localtimeout = this.config.getOverTime();
        // The clamped timeout becomes the request's expire time, and the load deadline adds a
        // margin on top: with a clamped value of 3000 ms and price 2 the timeout fires after 11000
        // ms, with any other price after 8000 ms.
        long timeout = DelegatingHostEnvironment.getInstance().clampTimeout(request.getPrice(), localtimeout);
        request.setExpireTime(timeout);
        timeout += (request.getPrice() == 2 ? 8000 : 5000);
        state.startTime = System.currentTimeMillis();
        state.deadline = state.startTime + timeout;
        final LoadState2 canonicalState = state;
        // The runnable is never removed from the handler; if anything set finished before the
        // deadline, compareAndSet fails and it does nothing.
        Runnable timeoutRun = new Runnable() {
            @Override
            public void run() {
                if (canonicalState.finished.compareAndSet(false, true)) {
                    //确保超时通知只进行一次
                    postTimeoutError(callback);
                }
            }
        };
        DelegatingHostEnvironment.getInstance().getMainHandler().postDelayed(timeoutRun, timeout);
        //按分组拆分配置
        List<AdPlanItem> groupWithYlh = new ArrayList<>();
        List<AdPlanItem> groupWithCsj = new ArrayList<>();
        List<AdPlanItem> remaining = new ArrayList<>();
        // Level 1 items go to the first group, level 2 to the second, and every other level to the
        // remaining list, each keeping plan order.
        for (int i = 0; i < allConfigs.size(); i++) {
            AdPlanItem conf = allConfigs.get(i);
            if (conf.level == 1) {
                groupWithYlh.add(conf);
            } else if (conf.level == 2) {
                groupWithCsj.add(conf);
            } else {
                remaining.add(conf);
            }
        }
        //最后一步
        LoadStep<T> loadStep = new LoadStep<>(request, state, pool, forceLoad, remaining, direct, callback);
        //检查状态
        if (groupWithYlh.isEmpty()) {
            // An empty group counts as done at once, so the final stage does not wait for it.
            state.firstGroupDone.set(true);
        } else {
            new MaterialLoader<>(1, request, state, pool, groupWithYlh, loadStep, callback).start();
        }

        if (groupWithCsj.isEmpty()) {
            state.secondGroupDone.set(true);
        } else {
            new MaterialLoader<>(2, request, state, pool, groupWithCsj, loadStep, callback).start();
        }

        // While a group loader runs, the final stage is left to LoadStep.onComplete; only when
        // both groups are empty does doLoad start it, with retry true.
        if (!state.firstGroupDone.get() || !state.secondGroupDone.get()) {
            return;
        }
        loadRemaining(request, state, pool, forceLoad, remaining, true, direct, callback);
    }

    /**
     * Final stage over the remaining items, also called by LoadStep. It reports empty_config if
     * nothing was delivered, tries a pooled ad for key 4, and stops when a result exists without
     * forceLoad or another key 4 ad is still pooled. Otherwise it starts a MaterialLoader with no
     * follow-up step.
     */
    public static <T extends AdBase> void loadRemaining(
            SourceInfo request, LoadState2 state, AdPool<T> pool, final boolean forceLoad, final List<AdPlanItem> remaining, boolean retry, final boolean direct, final MaterialResultListener<T> callback) {
        if (remaining.isEmpty() && !state.finished.get()) {
            postEmptyConfigError(callback);
            state.finished.set(true);
            return;
        }
        if (remaining.isEmpty() && state.finished.get()) {
            return;
        }
        if (!state.finished.get()) {
            T ad = pool.pollMatching(4, direct);
            DisplaySource source = (DisplaySource) ad;
            if (source != null && !source.isExpired() && !source.isEnabled()) {
                source.setReserved(true);
                postLoaded(callback, ad);
                state.finished.set(true);
                AdCacheStore.cancelSource(source);
            }
        }
        if (state.finished.get() && !forceLoad) {
            return;
        }
        if (pool.hasMatching(4)) {
            return;
        }
        // With forceLoad and a result already delivered, only the retry call from doLoad still
        // requests; the call from onComplete, which passes retry false, stops here.
        if (state.finished.get() && forceLoad && !retry) {
            return;
        }
        //发起剩余配置的请求
        new MaterialLoader<>(4, request, state, pool, remaining, callback).start();
    }


    /**
     * 通知云控配置关闭
     */
    private static <T extends AdBase> void postConfigOffError(final MaterialResultListener<T> callback) {
        // A null callback posts nothing, but callers still update the state afterwards.
        if (callback == null) {
            return;
        }
        Handler handler = DelegatingHostEnvironment.getInstance().getMainHandler();
        // Posting at the front of the queue runs the callback ahead of main-thread messages
        // already waiting.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(2, "config_off");
                callback.onError(error);
            }
        });
    }

    /**
     * 通知超时
     */
    private static <T extends AdBase> void postTimeoutError(final MaterialResultListener<T> callback) {
        if (callback == null) {
            return;
        }
        Handler handler = DelegatingHostEnvironment.getInstance().getMainHandler();
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(4, "timeout");
                callback.onError(error);
            }
        });
    }

    /**
     * 通知配置为空
     */
    private static <T extends AdBase> void postEmptyConfigError(final MaterialResultListener<T> callback) {
        if (callback == null) {
            return;
        }
        Handler handler = DelegatingHostEnvironment.getInstance().getMainHandler();
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(3, "empty_config");
                callback.onError(error);
            }
        });
    }

    /**
     * 通知成功
     */
    private static <T extends AdBase> void postLoaded(final MaterialResultListener<T> callback, final T ad) {
        if (callback == null) {
            return;
        }
        Handler handler = DelegatingHostEnvironment.getInstance().getMainHandler();
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(ad);
            }
        });
    }

    private void postSlotMismatch(final MaterialResultListener<T> callback) {
        if (callback == null) {
            return;
        }
        // Uses a plain post, so unlike the other helpers this error queues behind pending
        // messages.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(8, "发起广告的slottype和云控的slottype不一致");
                callback.onError(error);
            }
        });
    }

    /**
     * 最后一步.所有配置
     */
    public static class LoadStep<T extends AdBase> {
        private final SourceInfo request;
        private List<AdPlanItem> configs;
        private MaterialResultListener<T> callback;
        private LoadState2 state;
        private AdPool<T> pool;
        private boolean forceLoad;
        private final boolean preferFirst;

        public LoadStep(SourceInfo request, LoadState2 state, AdPool<T> pool,
                        boolean forceLoad, List<AdPlanItem> configs, boolean preferFirst, MaterialResultListener<T> callback) {
            this.request = request;
            this.state = state;
            this.pool = pool;
            this.forceLoad = forceLoad;
            this.configs = configs;
            this.callback = callback;
            this.preferFirst = preferFirst;
        }

        /**
         * Both arguments are ignored; only a call made once both group flags are set starts the
         * final stage, and it passes retry false.
         */
        public void onComplete(int renderType, String what) {
            if (!state.firstGroupDone.get() || !state.secondGroupDone.get()) {
                return;
            }
            loadRemaining(request, state, pool, forceLoad, configs, false, preferFirst, callback);
        }

    }
}
