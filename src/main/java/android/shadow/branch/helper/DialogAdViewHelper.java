/*
 * Shows a native ad inside an already open dialog. The constructor caches the ad view found in the
 * dialog's layout. loadAd then requests material keyed by the page type and sized to the screen.
 * The load callback renders the material only while the dialog is still on screen. Rendering sets
 * up display parameters, binds them to the cached view and attaches the material to it. The
 * dialog's layout must contain adv_material_view, because rendering uses that view without a null
 * check.
 */
package android.shadow.branch.helper;

import android.app.Dialog;
import android.shadow.branch.CashLogicBridge;
import android.view.View;

import com.pelraria.common.view.widget.dialog.SignInDialog;
import com.drarelin.isawit.R;
import com.fenvenex.shadow.binder.MediaBinder;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.fenvenex.shadow.widget.DialogAdViewMaterialView;

public class DialogAdViewHelper {

    private DialogAdViewMaterialView mAdvMaterialView;
    private String pageType;

    public DialogAdViewHelper(Dialog dialog, String pageType) {
        this.pageType = pageType;
        mAdvMaterialView = dialog.findViewById(R.id.adv_material_view);
    }

    public void loadAd(final Dialog dialog) {
        SourceInfo sourceInfo = new SourceInfo();
        // The page type serves both as the ad id in SourceInfo and as the request key passed to
        // requestAd.
        sourceInfo.setAdId(pageType);
        sourceInfo.setPrice(1);


        // The requested width is the screen width less 24dp of padding. If dp2px(24) returns 72 on
        // a 1080-pixel-wide screen, the width is 1008.
        sourceInfo.setWidth(CashLogicBridge.getScreenWidth() - (int) CashLogicBridge.dp2px(24));


        sourceInfo.setHeight((int) CashLogicBridge.dp2px(275));
        MediationProxy.getInstance().requestAd(pageType, true, sourceInfo, new MaterialResultListener<NativeSource>() {

            @Override
            public boolean onLoad(NativeSource embeddedMaterial) {
                // Material that arrives after the dialog is dismissed, or for a null dialog, is
                // not bound, and the callback returns false. It returns true only after rendering.
                if (dialog != null && dialog.isShowing()) {
                    popWithEmbeddedMaterial(dialog, embeddedMaterial);
                    return true;
                }
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {

            }
        });
    }

    /**
     * 弹广告
     */
    public void popWithEmbeddedMaterial(Dialog dialog, NativeSource embeddedMaterial) {
        if (embeddedMaterial != null) {
            // A SignInDialog also receives the material as its reward listener, before the view is
            // bound.
            if (dialog instanceof SignInDialog) {
                ((SignInDialog) dialog).setRewardListener(embeddedMaterial);
            }
            MediaParams mediaParams = new MediaParams();
            mediaParams.rotation = 7f;
            mediaParams.context = dialog.getContext();
            mediaParams.location = new int[]{8, 1};
            // The display style comes from the "key_gold_dia_style" preference, with 0 as the
            // default. At 174 it is also copied onto the material as the "dialogstyle" extra, in
            // string form.
            mediaParams.type = com.pelraria.business.common.storage.prefs.PreferenceUtils.getInt("key_gold_dia_style", 0);
            final DialogAdViewMaterialView materialView = mAdvMaterialView;
            materialView.setVisibility(View.VISIBLE);
            MediaBinder.bind(materialView, mediaParams);
            // All four callbacks are empty, so shows, clicks and closes are not acted on here.
            AdInteractionListener adInteractionListener = new AdInteractionListener() {
                @Override
                public void onAdShow() {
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
            embeddedMaterial.bindAd(materialView, mediaParams, adInteractionListener);
        }
    }
}
