package com.fenvenex.shadow.base;

import java.lang.ref.WeakReference;

/**
 * Weak holder of a listener. Two holders are equal while they hold equal referents, so a set of
 * them keeps one entry per listener.
 */
public class ListenerRef<T> {
  private final WeakReference<T> reference;
  private final int hash;

  public ListenerRef(T target) {
    reference = new WeakReference<>(target);
    hash = target == null ? 0 : target.hashCode();
  }

  public T get() {
    return reference.get();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ListenerRef)) {
      return false;
    }
    Object mine = get();
    return mine != null && mine.equals(((ListenerRef<?>) o).get());
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
