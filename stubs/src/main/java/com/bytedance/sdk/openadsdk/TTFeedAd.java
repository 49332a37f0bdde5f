package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.SourceClient;

/**
 * Stand-in for a CSJ feed ad (see {@link TTAdSdk}): its material as the server sent it (image mode,
 * images, icon, texts). Registered views: a click on a click view is a click, on a creative view a
 * creative click that also starts an app ad's download; the ad is shown when the container first is.
 */
public class TTFeedAd extends StandInAd implements TTNativeAd {
    private View adView;

    TTFeedAd(Context context, AdSlot slot, JSONObject data) {
        super(context, slot, data);
    }

    public int getImageMode() {
        return data.optInt("mode");
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        JSONArray array = data.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject image = array.optJSONObject(i);
            images.add(new TTImage(image.optString("url"), image.optInt("w"), image.optInt("h")));
        }
        return images;
    }

    public TTImage getIcon() {
        return new TTImage(data.optString("icon"), 64, 64);
    }

    /** The video ad's player view (its video is the ad's video URL). */
    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setContentDescription(data.optString("video"));
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> {
                    listener.onAdCreativeClick(v, this);
                    act();
                });
            }
        }
        SourceClient.whenShown(container, () -> listener.onAdShow(this));
    }

    /** The advertiser: the app of an app ad, else none. */
    public String getSource() {
        return data.optString("app");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getDescription() {
        return data.optString("desc");
    }
}
