package com.fenvenex.shadow.mediation.api;

/**
 * Marker type passed with error notifications; it has no methods.
 */
public interface AdMarker {
}
