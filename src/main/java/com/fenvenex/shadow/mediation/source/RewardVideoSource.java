package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;

/**
 * 激励视频
 */
public interface RewardVideoSource extends AdBase {

    /**
     * 展示广告并回调展示结果
     */
    boolean showWithCallback(Activity activity, RewardVideoListener callback);
}
