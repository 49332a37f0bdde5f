package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * Told of each activity's lifecycle events.
 */
public interface ActivityLifecycleListener {
  void onCreated(Activity activity);

  void onStarted(Activity activity);

  void onResumed(Activity activity);

  void onPaused(Activity activity);

  void onStopped(Activity activity);

  void onDestroyed(Activity activity);
}
