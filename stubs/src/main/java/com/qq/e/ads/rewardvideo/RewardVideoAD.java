package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.SourceClient;
import standin.SourceEndpoints;

/**
 * Stand-in for a GDT reward video (see {@code GDTADManager}). loadAD asks the server for the
 * position's ad, which is valid as long as the server says (its expiry on the elapsedRealtime
 * clock), tells it is loaded, fetches the video and tells it is cached (or the error). showAD plays
 * it through: shown and exposed, the video fetched to its end, the reward when the server's check
 * grants it, then closed. An expired ad or a video that can't be fetched is an error.
 */
public class RewardVideoAD {
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private JSONObject ad;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        SourceClient.load("gdt", "reward", posId, appId, 1, 0, 0, reply -> {
            ad = SourceClient.ads(reply).get(0);
            expireTimestamp = SystemClock.elapsedRealtime() + ad.optInt("validity") * 1000L;
            listener.onADLoad();
            SourceClient.fetch(ad.optString("video"), null, listener::onVideoCached,
                    (code, message) -> listener.onError(new AdError(code, message)));
        }, (code, message) -> listener.onError(new AdError(code, message)));
    }

    public void showAD() {
        if (ad == null || SystemClock.elapsedRealtime() > expireTimestamp) {
            SourceClient.main(() -> listener.onError(new AdError(5012, "the ad has expired")));
            return;
        }
        SourceClient.main(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        SourceClient.fetch(ad.optString("video"), null, () -> {
            listener.onVideoComplete();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("slot", posId);
            params.put("ad", ad.optString("id"));
            SourceClient.ask(SourceEndpoints.REWARD, params, reply -> {
                if (reply.optBoolean("verify")) {
                    listener.onReward();
                }
                listener.onADClose();
            }, (code, message) -> listener.onADClose());
        }, (code, message) -> listener.onError(new AdError(code, message)));
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getECPMLevel() {
        return ad == null ? null : ad.optString("ecpm", null);
    }
}
