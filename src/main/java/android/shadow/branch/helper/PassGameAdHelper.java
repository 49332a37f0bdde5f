/*
 * Places a native big-image ad into a host FrameLayout at a height set by the caller. The
 * constructor adds a full-width container to the frame. Each loadAd resets the dismissed flag,
 * adds a new hidden ad view to that container, positions the container and requests material. The
 * load callback renders only if the activity is alive and dismiss has not run. dismiss sets the
 * flag, removes the view, hides the container and clears the view reference. The flag is what
 * keeps a late callback away from that cleared reference.
 */
package android.shadow.branch.helper;

import android.app.Activity;
import android.shadow.branch.CashLogicBridge;
import android.shadow.branch.IPassGameListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelraria.business.AppContext;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.fenvenex.shadow.binder.MediaBinder;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.fenvenex.shadow.widget.BigImageMaterialView;

public class PassGameAdHelper {

    private BigImageMaterialView materialView;
    private LinearLayout materialParent;
    /**
     * Written by dismiss and read in the load callback. It is volatile so that the callback sees
     * the latest value on whatever thread it runs.
     */
    private volatile boolean isAdGone = false;

    public PassGameAdHelper(FrameLayout frameLayout) {
        LinearLayout materialParent = new LinearLayout(frameLayout.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container spans the frame's width and wraps the ad's height. updateLayout later
        // changes only its top margin.
        frameLayout.addView(materialParent, layoutParams);

        this.materialParent = materialParent;

    }

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, float topFactor, String pageType, IPassGameListener passGameListener) {
        // Clearing the flag lets a helper that was dismissed earlier show an ad again on the next
        // load.
        isAdGone = false;

        materialView = new BigImageMaterialView(activity);
        // The view stays hidden until material arrives and popWithEmbeddedMaterial makes it
        // visible.
        materialView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        materialParent.addView(materialView, layoutParams);

        updateLayout(topFactor);

        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setAdId(pageType);
        sourceInfo.setPrice(1);


        sourceInfo.setWidth(CashLogicBridge.getScreenWidth() - (int) CashLogicBridge.dp2px(24));


        sourceInfo.setHeight((int) CashLogicBridge.dp2px(275));

        MediationProxy.getInstance().requestAd(pageType, true, sourceInfo, new MaterialResultListener<NativeSource>() {

            @Override
            public boolean onLoad(NativeSource embeddedMaterial) {
                if (!CashLogicBridge.isActivityAlive(activity)) {
                    return false;
                }
                // The callback still returns true when dismissed, so the material counts as
                // handled even though it is never shown.
                if (!isAdGone) {
                    popWithEmbeddedMaterial(activity, embeddedMaterial, passGameListener);
                }
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {

            }
        });
    }

    /**
     * 关闭广告
     */
    public void dismiss() {
        // The flag is set before the view is removed, so any load that completes afterwards skips
        // rendering.
        isAdGone = true;
        // Any exception thrown by removeView is swallowed, and the hide and reset steps below
        // still run.
        try {
            materialParent.removeView(materialView);
        } catch (Exception e) {
        }
        materialParent.setVisibility(View.GONE);
        // After this the field is null until the next loadAd creates a new view.
        materialView = null;
    }

    /**
     * 顶部的占比决定了广告出现的位置
     */
    private void updateLayout(float topFactor) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) materialParent.getLayoutParams();
        // A topFactor of 0.1 or less leaves the top margin unchanged. For example, a factor of 0.5
        // on a 2000-pixel-tall screen, with dp2px(16) at 48, gives (int)(1000) + 48 = 1048.
        if (topFactor > 0.1F) {
            final float topAddon = CashLogicBridge.dp2px(16);
            layoutParams.topMargin = (int) ((int) (topFactor * ScreenUtils.getScreenHeight(
                    AppContext.getContext())) + topAddon);
        }
        // The params are set back even when unchanged, which applies any new margin to the
        // container.
        materialParent.setLayoutParams(layoutParams);
    }

    /**
     * 弹广告
     */
    public void popWithEmbeddedMaterial(Activity activity, NativeSource embeddedMaterial, IPassGameListener passGameListener) {
        if (embeddedMaterial != null) {
            // MainGameH5Activity also receives the material, before binding.
            if (activity instanceof MainGameH5Activity) {
                ((MainGameH5Activity) activity).setMediationAd(embeddedMaterial);
            }
            com.fenvenex.shadow.mediation.display.MediaParams mediaParams = new com.fenvenex.shadow.mediation.display.MediaParams();
            mediaParams.rotation = 7f;
            mediaParams.context = activity;
            mediaParams.location = new int[]{8, 1};
            mediaParams.type = com.pelraria.business.common.storage.prefs.PreferenceUtils.getInt("key_gold_dia_style", 0);
            final BigImageMaterialView materialView = this.materialView;
            materialView.setVisibility(View.VISIBLE);
            // The container is made visible as well, since an earlier dismiss may have hidden it.
            materialParent.setVisibility(View.VISIBLE);
            MediaBinder.bind(this.materialView, mediaParams);
            AdInteractionListener listener = new AdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Only the show event reaches the caller, and only if a listener was supplied.
                    // The other callbacks do nothing.
                    if (passGameListener != null) {
                        passGameListener.onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                }

                public void onAdvClose() {

                }

                public void onCreativeButtonClick() {
                }
            };
            embeddedMaterial.putExtra("dialogstyle", "" + mediaParams.type);
            embeddedMaterial.bindAd(materialView, mediaParams, listener);
        }
    }

    /**
     * Has no body and does not call dismiss.
     */
    public void onDestroy() {

    }
}
