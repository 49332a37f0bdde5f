/*
 * Creates a VideoPlayer for a given Context, so the host decides which implementation is used.
 */
package com.fenvenex.shadow.base;

import android.content.Context;

public interface VideoPlayerFactory {
  VideoPlayer get(Context context);
}
