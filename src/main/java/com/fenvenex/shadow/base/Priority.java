package com.fenvenex.shadow.base;

/**
 * Order in which queued tasks run: IMMEDIATE tasks go before NORMAL ones.
 */
public enum Priority {
  NORMAL,
  IMMEDIATE
}
