/*
 * Abstracts a video view so that the host can supply the player. It covers the usual playback
 * calls: setting a URI, start, pause, seek and stop. It exposes the underlying View through asView
 * and reports preparation, completion, info and errors through four single-method listener
 * interfaces.
 */
package com.fenvenex.shadow.base;

import android.net.Uri;
import android.view.View;

public interface VideoPlayer {
  void setVideoURI(Uri uri);

  void stopPlayback();

  View asView();

  void seekTo(int position);

  void pause();

  int getCurrentPosition();

  int getDuration();

  void setOnPreparedListener(OnPreparedListener listener);

  void start();

  boolean isPlaying();

  void setOnCompletionListener(OnCompletionListener listener);

  void setOnErrorListener(OnErrorListener listener);

  void setOnInfoListener(OnInfoListener listener);

  int getCurrentStatus();

  void setKeepScreenOn(boolean kso);

  void setVolume(float lv, float rv);

  interface OnPreparedListener {
    void onPrepared();
  }

  interface OnCompletionListener {
    void onCompletion();
  }

  interface OnInfoListener {
    boolean onInfo(int type, int info);
  }

  interface OnErrorListener {
    boolean onError(int type, int info);
  }
}
