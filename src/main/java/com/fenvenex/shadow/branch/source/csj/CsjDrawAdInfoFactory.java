/*
 * Maps a draw ad by delegating to the feed-ad mapper, which accepts it as a TTFeedAd.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

public class CsjDrawAdInfoFactory {

    public static AdExtraInfo map(TTDrawFeedAd drawAd) {
        return CsjFeedAdInfoFactory.map(drawAd);
    }
}
