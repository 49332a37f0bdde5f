/*
 * Keeps a bounded pool of ads and also drops full-screen ads whose Activity is gone. addAndEvict
 * refuses a full-screen ad whose Activity is null or no longer valid, and otherwise hands the ad
 * to the base pool's capacity eviction. A lifecycle listener registered at construction calls
 * removeStaleActivities on each Activity destroy, which purges full-screen entries tied to that
 * Activity or to any invalid one. Both paths lock the pool object, so a destroy callback cannot
 * interleave with adds or polls.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.api.AdBase;

import java.util.Iterator;

/**
 * 支持页面检测的缓存池
 */
public class ActivityAwarePool<T extends AdBase> extends SourcePool<T> {
    /**
     * The activityCallback field initializer runs after super(capacity) and before this body, so
     * the listener registered here is never null.
     */
    public ActivityAwarePool(int capacity) {
        super(capacity);
        //注册Activity生命周期监听
        ActivityLifecycleTracker.addActivityListener(activityCallback);
    }

    @Override
    public synchronized T addAndEvict(T item) {
        DisplaySource displaySource = (DisplaySource) item;
        if (displaySource.isFullScreen()) { //为全屏展示物料
            Activity itemActivity = displaySource.getActivity();
            if (itemActivity == null) {
                // A null return here looks the same to the caller as an add that evicted nothing,
                // but the item is not stored.
                return null;
            }
            if (!DelegatingHostEnvironment.getInstance().isActivityValid(itemActivity)) {
                return null; //关联的Activity已失效
            }
            return super.addAndEvict(item);
        }
        return super.addAndEvict(item);
    }

    //生命周期监听类
    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onDestroyed(Activity activity) {
            super.onDestroyed(activity);
            removeStaleActivities(activity);
        }
    };

    //移除内存池中关联当前destroy的Activity
    protected synchronized void removeStaleActivities(Activity destroyedActivity) {

        Iterator<T> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            T obj = iterator.next();
            DisplaySource displaySource = (DisplaySource) obj;
            if (displaySource.isFullScreen()) {
                Activity itemActivity = displaySource.getActivity();
                if (itemActivity == destroyedActivity) { //DisplaySource为全屏实现类，并且关联当前销毁的Activity
                    iterator.remove();
                } else {
                    if (!DelegatingHostEnvironment.getInstance().isActivityValid(itemActivity)) {
                        iterator.remove(); //关联的Activity已失效
                    }
                }
            }
        }
    }
}
