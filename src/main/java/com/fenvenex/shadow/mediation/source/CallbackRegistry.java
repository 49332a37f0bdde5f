/*
 * Maps integer codes to AdMarker objects in a SparseArray; registering a code again replaces the
 * earlier entry.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.AdMarker;

public class CallbackRegistry {

  private final SparseArray<AdMarker> listeners;

  public CallbackRegistry() {
    this.listeners = new SparseArray<>();
  }

  public void register(int errorCode, AdMarker listener) {
    listeners.put(errorCode, listener);
  }
}
