/*
 * Declares no members of its own; it only extends AdBase.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdBase;

public interface FeedSource extends AdBase {

}
