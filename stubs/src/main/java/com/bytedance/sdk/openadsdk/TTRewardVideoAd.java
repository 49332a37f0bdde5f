package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.SourceClient;
import standin.SourceEndpoints;

/**
 * Stand-in for a CSJ reward video (see {@link TTAdSdk}). Showing it plays it through: shown, the
 * video fetched to its end, then the server's reward check for the slot's user and reward, then
 * closed. A video that can't be fetched is a video error, then the close.
 */
public class TTRewardVideoAd extends StandInAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot, JSONObject data) {
        super(context, slot, data);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        SourceClient.main(l::onAdShow);
        SourceClient.fetch(data.optString("video"), null, () -> {
            l.onVideoComplete();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("slot", slot.codeId);
            params.put("ad", data.optString("id"));
            params.put("user", slot.userId);
            params.put("name", slot.rewardName);
            params.put("amount", String.valueOf(slot.rewardAmount));
            SourceClient.ask(SourceEndpoints.REWARD, params, reply -> {
                l.onRewardVerify(reply.optBoolean("verify"), reply.optInt("amount"), reply.optString("name"));
                l.onAdClose();
            }, (code, message) -> {
                l.onRewardVerify(false, 0, slot.rewardName);
                l.onAdClose();
            });
        }, (code, message) -> {
            l.onVideoError();
            l.onAdClose();
        });
    }
}
