/*
 * Adds no members; it only names a subtype of NativeSource.
 */
package com.fenvenex.shadow.mediation.source;

public interface ExtendedViewSource extends NativeSource {
}
