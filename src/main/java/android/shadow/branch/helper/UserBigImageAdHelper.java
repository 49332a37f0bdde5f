/*
 * Shows a big-image native ad in the user-center screen, with an optional close button. The
 * constructor looks up the ad view and close button in the activity's layout and wires the button
 * to hide both. loadAd requests material under a fixed "BigHomePage" key. When material arrives
 * for a live activity, it may reveal the close button and then renders the material. Unlike the
 * other ad helpers, rendering sets no display style type and adds no "dialogstyle" extra.
 */
package android.shadow.branch.helper;

import android.app.Activity;
import android.shadow.branch.CashLogicBridge;
import android.view.View;
import android.widget.ImageView;

import com.pelraria.busniess.ktccy.activity.UserCenterActivity;
import com.drarelin.isawit.R;
import com.fenvenex.shadow.binder.MediaBinder;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.fenvenex.shadow.widget.BigImageMaterialView;

public class UserBigImageAdHelper {

    private Activity activity;
    private BigImageMaterialView mAdvMaterialView;
    private ImageView userCenterAdClose;

    /**
     * The activity's content must already contain both views, since the click listener and the
     * load callback use them without null checks.
     */
    public UserBigImageAdHelper(Activity activity) {
        this.activity = activity;
        mAdvMaterialView = activity.findViewById(R.id.adv_material_view);
        userCenterAdClose = activity.findViewById(R.id.user_center_ad_close);

        // A click only hides the ad view and the button; it does not unbind or clear the material.
        userCenterAdClose.setOnClickListener(view -> {
            mAdvMaterialView.setVisibility(View.GONE);
            userCenterAdClose.setVisibility(View.GONE);
        });
    }


    public void loadAd() {
        SourceInfo sourceInfo = new SourceInfo();
        // The ad id and the request key are both the fixed string "BigHomePage", not a
        // caller-supplied page type.
        sourceInfo.setAdId("BigHomePage");
        sourceInfo.setPrice(1);

        sourceInfo.setWidth(CashLogicBridge.getScreenWidth() - (int) CashLogicBridge.dp2px(24));

        sourceInfo.setHeight((int) CashLogicBridge.dp2px(275));

        MediationProxy.getInstance().requestAd(
                "BigHomePage", true,
                sourceInfo, new MaterialResultListener<NativeSource>() {

                    @Override
                    public boolean onLoad(NativeSource embeddedMaterial) {
                        // A dead activity makes the callback return false without touching any
                        // view.
                        if (!CashLogicBridge.isActivityAlive(activity)) {
                            return false;
                        }

                        // The close button is revealed only when material is non-null and
                        // isVivoVTAMode is true. Otherwise it keeps the visibility set by the
                        // layout.
                        if (embeddedMaterial != null && CashLogicBridge.isVivoVTAMode()) {
                            userCenterAdClose.setVisibility(View.VISIBLE);
                        }

                        // This runs even with null material, which popWithEmbeddedMaterial
                        // ignores. The callback returns true either way.
                        popWithEmbeddedMaterial(embeddedMaterial);
                        return true;
                    }

                    @Override
                    public void onError(LoadMaterialError error) {

                    }
                }
        );
    }

    /**
     * 弹广告
     */
    public void popWithEmbeddedMaterial(NativeSource embeddedMaterial) {
        if (embeddedMaterial != null) {
            // UserCenterActivity is handed the material before it is bound to the view.
            if (activity instanceof UserCenterActivity) {
                ((UserCenterActivity)activity).setEmbeddedMaterial(embeddedMaterial);
            }
            // The type field is never assigned here, so it keeps whatever default MediaParams has.
            MediaParams mediaParams = new MediaParams();
            mediaParams.rotation = 7f;
            mediaParams.context = activity;
            mediaParams.location = new int[] { 8, 1 };

            final BigImageMaterialView materialView = mAdvMaterialView;
            materialView.setVisibility(View.VISIBLE);

            MediaBinder.bind(materialView, mediaParams);

            // All callbacks are empty, so interactions with the ad are not handled here.
            embeddedMaterial.bindAd(materialView, mediaParams, new AdInteractionListener() {
                @Override
                public void onAdShow() {}

                @Override
                public void onAdClick() {}

                public void onAdvClose() {

                }

                public void onCreativeButtonClick() {}
            });
        }
    }
}
