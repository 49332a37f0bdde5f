package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface ActivityLifecycleCallback {
  void onForeground(Activity activity);

  void onBackground(Activity activity);
}
