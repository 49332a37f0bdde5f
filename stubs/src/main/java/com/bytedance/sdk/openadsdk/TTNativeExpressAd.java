package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;

import standin.SourceClient;

/**
 * Stand-in for a CSJ express (template) ad (see {@link TTAdSdk}): render draws it into a view of
 * the express size its slot accepts, in dp (a slot without a width can't be rendered); the view is
 * shown when it first is on screen, and a click on it is a click that also starts an app ad's
 * download.
 */
public class TTNativeExpressAd extends StandInAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, JSONObject data) {
        super(context, slot, data);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        SourceClient.main(() -> {
            if (listener == null) {
                return;
            }
            if (slot.expressWidth <= 0) {
                listener.onRenderFail(null, "express view size is not set", 107);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            final ImageView view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(slot.expressWidth * density),
                    slot.expressHeight > 0 ? Math.round(slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setContentDescription(data.optString("title"));
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, getInteractionType());
                act();
            });
            SourceClient.whenShown(view, () -> listener.onAdShow(view, getInteractionType()));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }
}
