/*
 * Tracks app-wide activity lifecycle through one Application.ActivityLifecycleCallbacks
 * registration and passes events on to weakly held listeners. install registers a single instance;
 * the lifecycle callbacks then forward to dispatchLifecycleEvent, which maps an event code to the
 * matching ActivityLifecycleListener method. Started and stopped events also adjust startedCount,
 * and updateForegroundState compares the result with the previous state so that onForeground or
 * onBackground fires only when the state flips. Listeners sit in WeakHolder wrappers, so
 * registration does not keep them alive, and later registrations reuse the slots of collected
 * ones.
 */
package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvenex.shadow.base.ActivityLifecycleCallback;
import com.fenvenex.shadow.base.ActivityLifecycleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * volatile so the double-checked locking in install hands a fully built tracker to other
   * threads.
   */
  private static volatile ActivityLifecycleTracker instance;
  /**
   * Set on resume and cleared on pause, so it is null between one activity's pause and the next
   * one's resume.
   */
  private Activity currentActivity;

  /**
   * Number of activities between onStart and onStop; any value above zero means the app is in the
   * foreground.
   */
  private static int startedCount;
  /**
   * Incremented only in notifyForeground and never decremented, so it counts how many times the
   * app has come to the foreground.
   */
  private static int resumedCount;
  /**
   * Both flags start false, so the first started activity fires a foreground event and the first
   * stop that brings the count to zero fires a background event.
   */
  private static boolean wasForeground;
  private static boolean wasBackground;

  private static final List<WeakHolder<ActivityLifecycleCallback>> foregroundListeners = new LinkedList<WeakHolder<ActivityLifecycleCallback>>();
  private static final List<WeakHolder<ActivityLifecycleListener>> activityListeners = new LinkedList<WeakHolder<ActivityLifecycleListener>>();

  /**
   * Once an instance exists, further calls do nothing; the lock keeps two threads from registering
   * two trackers.
   */
  public static void install(Application application) {
    if (instance == null) {
      synchronized (ActivityLifecycleTracker.class) {
        if (instance == null) {
          instance = new ActivityLifecycleTracker();
          application.registerActivityLifecycleCallbacks(instance);
        }
      }
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle detail) {
    // Event codes 1 to 6 stand for created, started, resumed, paused, stopped and destroyed,
    // matching the branches in dispatchLifecycleEvent.
    dispatchLifecycleEvent(activity, 1);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // The count changes before updateForegroundState so that the check sees the new value; going
    // from 0 to 1 here calls onForeground before any listener gets onStarted.
    startedCount++;
    updateForegroundState(activity);
    dispatchLifecycleEvent(activity, 2);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    dispatchLifecycleEvent(activity, 3);
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    dispatchLifecycleEvent(activity, 4);
    currentActivity = null;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Going from 1 to 0 fires onBackground. When activity A opens B, B starts before A stops, so
    // the count goes 1, 2, 1 and no background event fires.
    startedCount--;
    updateForegroundState(activity);
    dispatchLifecycleEvent(activity, 5);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    dispatchLifecycleEvent(activity, 6);
  }

  /**
   * Throws NullPointerException if install has not run, because instance is dereferenced directly.
   */
  public static Activity getCurrentActivity() {
    return instance.currentActivity;
  }

  public static boolean isForeground() {
    return startedCount > 0;
  }

  public static boolean hasMultipleResumed() {
    return resumedCount > 1;
  }

  /**
   * The previous-state flags make each notification fire once per transition rather than on every
   * start or stop.
   */
  private static void updateForegroundState(Activity activity) {
    boolean isForeground = isForeground();
    boolean isBackground = !isForeground;
    if (!wasForeground && isForeground) {
      notifyForeground(activity);
    }
    if (!wasBackground && isBackground) {
      notifyBackground(activity);
    }
    wasForeground = isForeground;
    wasBackground = isBackground;
  }

  private synchronized static void notifyForeground(Activity activity) {
    // Runs under the class lock, so addForegroundListener called from another thread waits until
    // every callback has returned.
    for (WeakHolder<ActivityLifecycleCallback> listener : foregroundListeners) {
      ActivityLifecycleCallback callback = listener.getTarget();
      if (callback != null) {
        callback.onForeground(activity);
      }
    }
    // Incremented after the listeners run, so a listener that calls hasMultipleResumed sees the
    // count from before this foreground entry.
    resumedCount++;
  }

  private synchronized static void notifyBackground(Activity activity) {
    for (WeakHolder<ActivityLifecycleCallback> listener : foregroundListeners) {
      ActivityLifecycleCallback callback = listener.getTarget();
      if (callback != null) {
        callback.onBackground(activity);
      }
    }
  }

  /**
   * Copies the list under the class lock and iterates the copy, so a listener registered during a
   * dispatch does not disturb the loop and is first called on the next event.
   */
  private static void dispatchLifecycleEvent(Activity activity, int eventType) {
    List<WeakHolder<ActivityLifecycleListener>> snapshot;
    synchronized (ActivityLifecycleTracker.class) {
      snapshot = new ArrayList<WeakHolder<ActivityLifecycleListener>>(activityListeners);
    }
    for (WeakHolder<ActivityLifecycleListener> holder : snapshot) {
      ActivityLifecycleListener listener = holder.getTarget();
      if (null == listener) {
        continue;
      }

      if (1 == eventType) {
        listener.onCreated(activity);
      } else if (2 == eventType) {
        listener.onStarted(activity);
      } else if (3 == eventType) {
        listener.onResumed(activity);
      } else if (4 == eventType) {
        listener.onPaused(activity);
      } else if (5 == eventType) {
        listener.onStopped(activity);
      } else if (6 == eventType) {
        listener.onDestroyed(activity);
      }
    }
  }

  /**
   * Null is ignored. The first holder whose target has been collected is reused; otherwise a new
   * holder is appended, so the list grows only when no dead slot exists. There is no duplicate
   * check, so registering the same listener twice means it is notified twice.
   */
  public synchronized static void addForegroundListener(ActivityLifecycleCallback listener) {
    if (listener == null) {
      return;
    }

    // First, look for a dead weak reference we can reuse
    int size = foregroundListeners.size();
    for (int i = 0; i < size; i++) {
      WeakHolder<ActivityLifecycleCallback> internal = foregroundListeners.get(i);
      if (!internal.isAlive()) {
        internal.setTarget(listener);
        return;
      }
    }

    foregroundListeners.add(new WeakHolder<ActivityLifecycleCallback>(listener));
  }

  /**
   * Applies the same null and slot-reuse rules as addForegroundListener to the per-activity
   * listener list.
   */
  public synchronized static void addActivityListener(ActivityLifecycleListener listener) {
    if (listener == null) {
      return;
    }

    // First, look for a dead weak reference we can reuse
    int size = activityListeners.size();
    for (int i = 0; i < size; i++) {
      WeakHolder<ActivityLifecycleListener> internal = activityListeners.get(i);
      if (!internal.isAlive()) {
        internal.setTarget(listener);
        return;
      }
    }

    activityListeners.add(new WeakHolder<ActivityLifecycleListener>(listener));
  }

  /**
   * Wraps a WeakReference so that setTarget can point an existing slot at a new target without
   * replacing the list element; getTarget returns null once the target has been collected.
   */
  static class WeakHolder<T> {
    WeakReference<T> reference;

    WeakHolder(T target) {
      reference = new WeakReference<T>(target);
    }

    boolean isAlive() {
      return reference != null && reference.get() != null;
    }

    void setTarget(T target) {
      reference = new WeakReference<T>(target);
    }

    T getTarget() {
      return reference == null ? null : reference.get();
    }
  }
}
