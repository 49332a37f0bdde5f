/*
 * Wraps an AdExtraInfo as a reward video ad and gates display so that one reward video at a time
 * is showing across all instances. The getters forward to the material with null or -1 fallbacks.
 * showWithCallback checks a class-wide flag, wraps the caller's listener so that completion or
 * error clears the flag, sets the flag and hands the Activity to the subclass's showActivity. A
 * subclass must deliver its outcome through the protected callback field, or the flag stays set
 * and every later show is refused.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvenex.shadow.mediation.api.AdExtraInfo;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励视频实现类
 */
public abstract class BaseRewardVideoSource extends BaseSource implements RewardVideoSource {
    private AdExtraInfo material; //数据层
    /**
     * Replaced on each accepted show with a wrapper around the caller's listener; subclasses
     * report results here rather than to the original listener.
     */
    protected RewardVideoListener callback;  // 广告展示结果回调

    /**
     * Static, so one flag is shared by all instances of every subclass; volatile makes a write
     * from the callback thread visible to the next show call.
     */
    private static volatile boolean loading; //标识广告展示状态，避免同一时间展示多个广告

    public BaseRewardVideoSource(AdExtraInfo material) {
        this.material = material;
    }

    @Override
    public String getTitle() {
        return material != null ? material.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return material != null ? material.getDescription() : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.getAppName() : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.getPackageName() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIconUrl() : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.getDownloadUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return material != null ? material.getVideoUrl() : null;
    }

    @Override
    public String getDeepLink() {
        return material != null ? material.getDeepLink() : null;
    }

    @Override
    public String getAppVersion() {
        return material != null ? material.getAppVersion() : null;
    }

    @Override
    public String getDeveloper() {
        return material != null ? material.getDeveloper() : null;
    }

    @Override
    public String getPrivacyUrl() {
        return material != null ? material.getPrivacyUrl() : null;
    }

    @Override
    public int getInteractionType() {
        return material != null ? material.getInteractionType() : -1;
    }

    @Override
    public String getId() {
        return material != null ? material.getId() : null;
    }

    @Override
    public String getImageUrl() {
        return material != null ? material.getImageUrl() : null;
    }

    @Override
    public String getSlotId() {
        return material != null ? material.getSlotId() : null;
    }

    @Override
    public String getPlatformId() {
        return material != null ? material.getPlatformId() : null;
    }

    @Override
    public int getSlotType() {
        return material != null ? material.getAdType() : -1;
    }

    @Override
    public String getAdSource() {
        return material != null ? material.getAdSource() : null;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void setLifecycle(AdLifecycle lifecycle) {
        super.setLifecycle(lifecycle);
    }

    /**
     * 由子类实现具体的广告展示
     *
     * @param activity 广告展示的承载页面
     */
    protected abstract void showActivity(Activity activity);

    @Override
    public List<AdItem> getSubAds() {
        // Requires a non-null material; returns null for an empty image URL, otherwise a one-item
        // list.
        if (TextUtils.isEmpty(material.getImageUrl())) {
            return null;
        } else {
            AdItem currentItem = new AdItem(material.getImageUrl());
            List<AdItem> items = new ArrayList<>();
            items.add(currentItem);
            return items;
        }
    }

    @Override
    public final boolean showWithCallback(Activity activity, final RewardVideoListener callback) {
        // A false return means nothing was shown and the caller's listener will not be called.
        if (loading) { //限制同一时间只展示一个广告
            return false;
        }
        this.callback = new RewardVideoListener() {
            @Override
            public void onComplete(LoadResult result) { //代理广告展示结果回调，恢复广告展示状态
                // Cleared before forwarding so the caller's listener may start another show from
                // inside its own callback.
                loading = false;
                if (callback != null) {
                    callback.onComplete(result);
                }
            }

            @Override
            public void onError(RewardVideoError error) {
                loading = false;
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };

        // Set after the wrapper is in place and before showActivity, so a show started
        // synchronously from within showActivity is refused.
        loading = true;
        showActivity(activity);
        return true;
    }
}
