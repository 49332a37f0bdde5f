/*
 * Supplies the TTAdManager that CsjAdLoader requests at the start of every load.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;

public interface CsjAdManagerProvider {
    TTAdManager provide();
}
