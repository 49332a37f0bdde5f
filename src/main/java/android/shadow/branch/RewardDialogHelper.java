/*
 * Shows a reward dialog for an H5 request. showDia copies the params JSON into an AdDialogInfo and
 * attaches MediaParams and an interaction adapter. showDialog then requests a native ad for the
 * same position and passes the result to AdDialogShower. The dialog appears whether the ad loads
 * or fails, using a null source on failure, but not once the activity is finishing or destroyed.
 * Button and dismiss events answer the page's JavaScript callback, or, when there is none, start a
 * rewarded video or change app state.
 */
package android.shadow.branch;

import android.app.Activity;
import android.content.DialogInterface;
import android.shadow.branch.log.DelegateDialogInteractionAdapter;
import android.text.TextUtils;

import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.fenvenex.shadow.dialog.AdDialogInfo;
import com.fenvenex.shadow.dialog.AdDialogShower;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDialogHelper {

    public void showDia(final Activity activity, JSONObject msg, final JsBridgeCallback handle) {
        final AdDialogInfo advDialogInfo = new AdDialogInfo();
        // params must be present or the optString below throws. Absent fields fall back to 0 from
        // optInt, NaN from optDouble and the empty string from optString.
        JSONObject jsonObject = msg.optJSONObject("params");
        final String position = jsonObject.optString("position");
        advDialogInfo.iconUrl = jsonObject.optString("iconUrl");
        advDialogInfo.gold = jsonObject.optInt("gold");
        advDialogInfo.power = jsonObject.optInt("power");
        advDialogInfo.movie = jsonObject.optInt("movie");
        advDialogInfo.note = jsonObject.optInt("note");
        advDialogInfo.totalCoin = jsonObject.optInt("total_coin");
        advDialogInfo.total = jsonObject.optDouble("total");
        advDialogInfo.text = jsonObject.optString("text");
        advDialogInfo.title = jsonObject.optString("title");
        advDialogInfo.type = jsonObject.optInt("type");
        advDialogInfo.iconType = jsonObject.optInt("iconType");
        advDialogInfo.activity = activity;
        advDialogInfo.callback = msg.optString("callback");
        advDialogInfo.position = position;
        MediaParams mediaParams = new MediaParams();
        mediaParams.rotation = 7.0f;
        mediaParams.context = activity;
        mediaParams.location = new int[]{8, 1};
        // The dialog style is read from the key_gold_dia_style preference on every call and
        // defaults to 0.
        mediaParams.type = PreferenceUtils.getInt("key_gold_dia_style", 0);
        advDialogInfo.mediaParams = mediaParams;
        advDialogInfo.showMode = 3;

        // advDialogInfo.subType is read here, and nothing in showDia assigns it, so the adapter
        // gets its initial value.
        advDialogInfo.interactionAdapter = new DelegateDialogInteractionAdapter(position, advDialogInfo.type, advDialogInfo.subType) {
            @Override
            public void onActivityDoubleButtonClick(DialogInterface dialog) {
                super.onActivityDoubleButtonClick(dialog);
                // With a page callback, a double-button click reports code 2. Without one, and
                // only while VerifyCodeSwitch is off, it plays the SLOT_RV_SIGN video with a null
                // bridge callback, which makes RewardVideoHelper publish state 37 on completion.
                if (!TextUtils.isEmpty(advDialogInfo.callback)) {
                    JSONObject json = new JSONObject();
                    putValueIntoJson(json, "code", 2);
                    String js = "javascript:" + advDialogInfo.callback + "(" + json.toString() + ")";
                    handle.onResult(js);
                } else if (!VerifyCodeSwitch.isEnabled()) {
                    RewardVideoHelper helper = new RewardVideoHelper();
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("type", AdConstant.SLOT_RV_SIGN);
                        // Wraps obj as {"params":{"type":...}} to match the message shape
                        // loadRewardVideo reads. No callback key is set, so the js string there is
                        // just "javascript:".
                        helper.loadRewardVideo(activity, new JSONObject().put("params", obj), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                super.onDialogDismiss(dialog);
                // Reports code 0 to the page when a callback exists, independently of the
                // sign-reward check below, so both can run for one dismiss.
                if (!TextUtils.isEmpty(advDialogInfo.callback)) {
                    JSONObject json = new JSONObject();
                    putValueIntoJson(json, "code", 0);
                    String js = "javascript:" + advDialogInfo.callback + "(" + json.toString() + ")";
                    handle.onResult(js);
                }
                if (AdConstant.SLOT_BIG_SIGN_REWARD.equals(position)) {
                    AppController.getInstance().publishState(47);
                    EventTracker.track("1030002", "close");
                }
            }
        };

        showDialog(position, advDialogInfo);
    }

    public void showDialog(String position, final AdDialogInfo advDialogInfo) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setAdId(position);
        int screenWidth = ScreenUtils.getScreenWidth(advDialogInfo.activity);
        // Width is the screen width minus 21 dp on each side, and the cast truncates before
        // doubling. At density 3: 21 dp is 63 px, times 2 is 126, so a 1080 px screen gives 954.
        sourceInfo.setWidth(screenWidth - (int) /*left+right*/CashLogicBridge.dp2px(21) * 2);
        MediationProxy.getInstance().requestAd(position, true, sourceInfo, new MaterialResultListener<NativeSource>() {
            @Override
            public boolean onLoad(NativeSource t) {
                // Returns false without showing anything when the activity is gone, and true once
                // the dialog is shown with the loaded source.
                if (!CashLogicBridge.isActivityAlive(advDialogInfo.activity)) {
                    return false;
                }
                AdDialogShower.show(advDialogInfo, t);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                // On a load error the dialog still appears, with a null source, as long as the
                // activity is alive.
                if (!CashLogicBridge.isActivityAlive(advDialogInfo.activity)) {
                    return;
                }
                AdDialogShower.show(advDialogInfo, null);
            }
        });
    }

    /**
     * A JSONException from put is printed and swallowed, leaving the key absent.
     */
    private void putValueIntoJson(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
