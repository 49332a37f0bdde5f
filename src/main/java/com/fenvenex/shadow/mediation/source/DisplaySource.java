package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdSourceInfo;
import com.fenvenex.shadow.mediation.report.AdEventReporter;

/**
 * 容器展示管理接口
 */
public interface DisplaySource extends AdSourceInfo {
    /**
     * The priority is used as a bit mask and ANDed with the ad type when the pools look for a
     * match.
     */
    int getPriority();

    int getViewType();

    /**
     * 添加监听器
     */
    void addListener(AdEventListener listener);

    void setEventReporter(AdEventReporter displayConfig);

    /**
     * 设置素材
     */
    void setMaterial(AdRecord material);

    /**
     * 焦点状态发生改变时回调
     */
    void onFocusChanged(boolean windowFocus);

    void setPriority(int priority);

    boolean isExpired();

    void setReserved(boolean reserved);

    boolean isDownload();

    String getContentId();

    boolean isFullScreen();

    /**
     * Consulted only when isFullScreen is true; the pool drops such items when this is null or
     * invalid.
     */
    Activity getActivity();

    boolean isInUse();

    /**
     * The source leaves the cache: true when it goes unshown, false when it is shown or dropped.
     */
    void reportClick(boolean clickOrShow);
}
