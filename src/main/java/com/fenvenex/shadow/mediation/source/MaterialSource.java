package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdBase;

/**
 * 抽象物料
 */
public interface MaterialSource extends AdBase {

}
