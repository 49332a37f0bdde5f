/*
 * Registered by GdtRegistry through notifyError; it declares no members of its own.
 */
package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.mediation.api.AdMarker;

public class GdtNoopLoader implements AdMarker {
}
