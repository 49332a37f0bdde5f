/*
 * Gives each loaded ad source its common bookkeeping: a creation time for a 30-minute expiry, a
 * use counter, a retry counter, a reserved flag, a bitmask priority, listeners and a lifecycle
 * proxy. SourcePool reads isExpired, isInUse and getPriority to decide what to hand out and what
 * to evict. Lifecycle events reach the ad through the SourceCallbackProxy built in the
 * constructor, whose delegate setLifecycle replaces. The content getters defined here return null
 * and are left to subclasses.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.report.AdEventReporter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Source(处理已经加载好的物料)抽象, 实现了DisplaySource接口
 */
public abstract class BaseSource implements DisplaySource {

    /**
     * Holds the AdRecord set through setMaterial and returned by getMaterial.
     */
    private AdRecord loadListener;
    /**
     * SourcePool matches this with a bitwise AND against the requested ad type; the default 4
     * matches a type value with that bit set, such as 6, but not 3.
     */
    private int priority; //优先级
    protected DownloadState adListener;
    protected HashSet<ListenerRef<AdEventListener>> listeners; //监听器引用集合
    private AdEventReporter config; //相关广告事件上报
    private final long timeoutMs = 30 * 60 * 1000; // 默认缓存时间 30m
    private long createTime; //实例构造时间
    /**
     * Returned by isEnabled.
     */
    private boolean reserved = false;
    private String uniqueId; //唯一Id => uuid
    private int useCount = 0; //使用次数
    private int retryCount; //重试Count
    private SourceCallbackProxy callbackProxy;        // 上报展示、点击并转发生命周期事件

    public BaseSource() {
        priority = 4;
        // Unlike wall-clock time this cannot be changed by the user, so the expiry check in
        // isExpired is not thrown off by clock changes.
        createTime = SystemClock.elapsedRealtime(); //elapsedRealtime() 返回系统启动后所经历的时间（毫秒），包括处于休眠状态的时间
        uniqueId = UUID.randomUUID().toString(); //基于随机数产生uuid
        callbackProxy = new SourceCallbackProxy(this);
    }

    //判断当前广告源是否已经过期
    @Override
    public boolean isExpired() {
        // Strictly greater than 1,800,000 ms: a source created at 1,000,000 ms is still fresh at
        // 2,800,000 and expired at 2,800,001.
        return SystemClock.elapsedRealtime() - createTime > timeoutMs;
    }

    public void markUsed() {
        // One call is enough to make isInUse true, after which SourcePool discards the source
        // instead of handing it out again.
        this.useCount++;
    }

    /**
     * A source with a video URL is a video ad.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    @Override
    public boolean isInUse() {
        return useCount > 0;
    }

    public void setAdListener(DownloadState downloadListener) {
        this.adListener = downloadListener;
    }

    public AdLifecycle getCallbackProxy() {
        return callbackProxy;
    }

    public void setLifecycle(AdLifecycle lifecycle) {
        this.callbackProxy.setDelegate(lifecycle);
    }

    @Override
    public int getCount() {
        return retryCount;
    }

    @Override
    public void incrementRetryCount() {
        retryCount += 1;
    }

    @Override
    public boolean isEnabled() {
        return reserved;
    }

    @Override
    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    @Override
    public AdRecord getMaterial() {
        return loadListener;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAdUrl() {
        return null;
    }

    @Override
    public String getEndCardUrl() {
        return null;
    }

    /**
     * Sources without tracking of unshown ads have nothing to report here.
     */
    @Override
    public void reportClick(boolean clickOrShow) {
    }

    @Override
    public void setMaterial(AdRecord material) {
        this.loadListener = material;
    }

    //判断广告源物料是否完整适用
    public boolean hasEnoughMaterials(int adCount) {
        // Expects getSubAds to return a list. adCount 1 or 2 needs at least one sub-ad, 4 needs at
        // least three, 8 passes only when getViewType is 5, and any other count fails.
        List<AdItem> images = getSubAds(); //获取广告源里面的子列表
        if (adCount == 1) { //检查图片子列表
            return images.size() > 0;
        } else if (adCount == 2) { //检查图片子列表
            return images.size() > 0;
        } else if (adCount == 4) { //检查图片子列表
            return images.size() >= 3;
        } else if (adCount == 8 && getViewType() == 5) {
            return true;
        }
        return false;
    }

    @Override
    public void addListener(AdEventListener listener) {
        if (listener == null) {
            return;
        }
        // The set is created on the first non-null listener, so getListeners returns null until
        // then.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        ListenerRef<AdEventListener> listenerRef = new ListenerRef<>(listener);
        listeners.add(listenerRef);
    }

    public HashSet<ListenerRef<AdEventListener>> getListeners() {
        return listeners;
    }

    @Override
    public void setEventReporter(AdEventReporter displayConfig) {
        this.config = displayConfig;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void onFocusChanged(boolean windowFocus) {
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return null;
    }


}
