package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.SourceClient;

/**
 * Stand-in for a GDT feed ad (see {@code GDTADManager}): its material as the server sent it
 * (pattern type 1 and 4 one image, 3 an image list, 2 a video). Bound to a container, it adds its
 * mark as the container's last child, is exposed when the container first is on screen, and a
 * click on a click view is a click that starts an app ad's download; the download's state (app
 * status 0 none, 4 downloading, 8 downloaded, 16 failed) and progress change as it goes.
 */
public class NativeUnifiedADData {
    private final JSONObject data;
    private NativeADEventListener listener;
    private int appStatus;
    private int progress;
    private MediaView mediaView;
    private boolean playing;

    NativeUnifiedADData(JSONObject data) {
        this.data = data;
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getDesc() {
        return data.optString("desc");
    }

    public int getAdPatternType() {
        return data.optInt("mode");
    }

    public String getImgUrl() {
        List<String> images = images();
        return getAdPatternType() == 3 || images.isEmpty() ? "" : images.get(0);
    }

    public List<String> getImgList() {
        return getAdPatternType() == 3 ? images() : null;
    }

    public String getIconUrl() {
        return data.optString("icon");
    }

    public boolean isAppAd() {
        return data.optInt("interaction") == 4;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public String getECPMLevel() {
        return data.optString("ecpm", null);
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> click());
            }
        }
        ImageView mark = new ImageView(context);
        container.addView(mark, params != null ? params : new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        SourceClient.whenShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    /** The video goes into the view and plays there as the option says. */
    public void bindMediaView(MediaView view, VideoOption option, Object mediaListener) {
        mediaView = view;
        view.setContentDescription(data.optString("video"));
        playing = true;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void preloadVideo(VideoPreloadListener preloadListener) {
        SourceClient.fetch(data.optString("video"), null, preloadListener::onVideoCached,
                preloadListener::onVideoCacheFailed);
    }

    public void stopVideo() {
        playing = false;
    }

    public void resume() {
        playing = mediaView != null;
    }

    private void click() {
        if (listener != null) {
            listener.onADClicked();
        }
        if (!isAppAd() || appStatus == 4) {
            return;
        }
        status(4, 0);
        SourceClient.fetch(data.optString("download"),
                (total, done) -> status(4, total > 0 ? (int) (100 * done / total) : 0),
                () -> status(8, 100), (code, message) -> status(16, progress));
    }

    private void status(int status, int percent) {
        appStatus = status;
        progress = percent;
        if (listener != null) {
            listener.onADStatusChanged();
        }
    }

    private List<String> images() {
        List<String> urls = new ArrayList<>();
        JSONArray array = data.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optJSONObject(i).optString("url"));
        }
        return urls;
    }
}
