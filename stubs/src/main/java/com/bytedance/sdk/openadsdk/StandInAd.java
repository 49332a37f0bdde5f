package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONObject;

import standin.SourceClient;

/**
 * Part of the CSJ stand-in (see {@link TTAdSdk}): one ad as its server sent it, for the slot it was
 * loaded for. An app ad (interaction type 4) downloads its app when acted on, telling the download
 * listener how far it got.
 */
class StandInAd {
    final Context context;
    final AdSlot slot;
    final JSONObject data;
    private TTAppDownloadListener downloadListener;
    private boolean downloading;

    StandInAd(Context context, AdSlot slot, JSONObject data) {
        this.context = context;
        this.slot = slot;
        this.data = data;
    }

    public int getInteractionType() {
        return data.optInt("interaction");
    }

    /** The listener hears at once that nothing is downloaded yet. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null) {
            SourceClient.main(listener::onIdle);
        }
    }

    /** The ad's action: an app ad downloads its app, once at a time. */
    void act() {
        if (getInteractionType() != 4 || downloading) {
            return;
        }
        downloading = true;
        final String file = data.optString("package") + ".apk";
        final String app = data.optString("app");
        final long[] size = new long[2];
        SourceClient.fetch(data.optString("download"), (total, done) -> {
            size[0] = total;
            size[1] = done;
            if (downloadListener != null) {
                downloadListener.onDownloadActive(total, done, file, app);
            }
        }, () -> {
            downloading = false;
            if (downloadListener != null) {
                downloadListener.onDownloadFinished(size[0], file, app);
            }
        }, (code, message) -> {
            downloading = false;
            if (downloadListener != null) {
                downloadListener.onDownloadFailed(size[0], size[1], file, app);
            }
        });
    }
}
