/*
 * Gives empty bodies to the six lifecycle callbacks of ActivityLifecycleListener, so a listener
 * can extend it, override only the events it needs and then register with
 * ActivityLifecycleTracker.addActivityListener.
 */
package com.fenvenex.shadow.lifecycle;

import android.app.Activity;

import com.fenvenex.shadow.base.ActivityLifecycleListener;

public class ActivityLifecycleAdapter implements ActivityLifecycleListener {

  @Override
  public void onCreated(Activity activity) {
   
  }

  @Override
  public void onStarted(Activity activity) {
   
  }

  @Override
  public void onResumed(Activity activity) {
   
  }

  @Override
  public void onPaused(Activity activity) {
   
  }

  @Override
  public void onStopped(Activity activity) {
   
  }

  @Override
  public void onDestroyed(Activity activity) {
   
  }
}
