package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import standin.SourceClient;

/**
 * Stand-in for a GDT banner (see {@code GDTADManager}): loadAD asks the server for one banner of the
 * position and shows it as its image and a close mark; it is exposed when first on screen, a click
 * on the image is a click, one on the mark closes it. With a refresh time it loads a new banner
 * that often; destroyed, it shows and tells nothing more.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        SourceClient.load("gdt", "banner", posId, appId, 1, 0, 0, reply -> {
            if (destroyed) {
                return;
            }
            JSONObject ad = SourceClient.ads(reply).get(0);
            removeAllViews();
            ImageView image = new ImageView(getContext());
            image.setContentDescription(ad.optString("title"));
            image.setOnClickListener(v -> listener.onADClicked());
            addView(image);
            ImageView close = new ImageView(getContext());
            close.setOnClickListener(v -> listener.onADClosed());
            addView(close);
            listener.onADReceive();
            SourceClient.whenShown(this, () -> {
                if (!destroyed) {
                    listener.onADExposure();
                }
            });
            if (refreshSeconds > 0) {
                postDelayed(this::loadAD, refreshSeconds * 1000L);
            }
        }, (code, message) -> {
            if (!destroyed) {
                listener.onNoAD(new AdError(code, message));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
