/*
 * An empty AdMarker with no members; the registrar hands one to notifyError.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.mediation.api.AdMarker;

public class NoopAdCallback implements AdMarker {
}
