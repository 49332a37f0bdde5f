package com.fenvenex.shadow.base;

/**
 * A data cache the host may hand to the own ad SDK through its config; the SDK only keeps it.
 */
public interface DataCache {
}
