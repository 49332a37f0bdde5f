package com.fenvenex.shadow.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that passes its messages to a callback.
 */
public class TimerHandler extends Handler {
  private final Callback callback;

  public TimerHandler(Callback callback) {
    super(Looper.getMainLooper());
    this.callback = callback;
  }

  @Override
  public void handleMessage(Message msg) {
    callback.handleMessage(msg);
  }

  public interface Callback {
    void handleMessage(Message msg);
  }
}
