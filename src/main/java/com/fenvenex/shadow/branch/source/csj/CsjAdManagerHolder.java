/*
 * Keeps the provider it is given and implements AdMarker, without declaring any methods of its
 * own.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.mediation.api.AdMarker;

public class CsjAdManagerHolder implements AdMarker {

    private final CsjAdManagerProvider provider;

    public CsjAdManagerHolder(CsjAdManagerProvider provider) {
        this.provider = provider;
    }
}
