/*
 * Joins AbstractAdView with ExtendedViewSource, passing the material straight up.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;

public abstract class BaseAd extends AbstractAdView implements ExtendedViewSource {

  public BaseAd(AdExtraInfo material) {
   super(material);
  }

}
