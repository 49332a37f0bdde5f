/*
 * Plays rewarded videos through MediationProxy. Both loadRewardVideo overloads build a SourceInfo
 * with price 2 and call loadAd, which requests a template ad and shows it on the activity through
 * a wrapper listener. The JSON overload turns the outcome into a JavaScript callback code: 0 for
 * success, -2 for a completion that is not a success, -1 for an error. On success it also posts a
 * task-finish log. The wrapper registers itself with JinriRewardVideoCallbackHelper when it is
 * created and clears that registration after either outcome.
 */
package android.shadow.branch;

import android.app.Activity;
import android.shadow.branch.helper.JinriRewardVideoCallbackHelper;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.network.HttpClient;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoHelper {


    /**
     * Entry point for native callers: the caller's listener receives results directly, with no
     * page callback and no task upload.
     */
    public void loadRewardVideo(Activity activity, String position, RewardVideoListener listener) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setAdId(position);
        sourceInfo.setPrice(2);
        loadAd(activity, position, sourceInfo, listener);
    }

    public void loadRewardVideo(final Activity activity, JSONObject msg, final JsBridgeCallback handler) {
        String callback = msg.optString("callback");
        JSONObject jsonObject = msg.optJSONObject("params");
        // params.type is the slot id, for example SLOT_RV_SIGN as sent by RewardDialogHelper; a
        // missing params object throws here.
        String type = jsonObject.optString("type");
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setAdId(type);
        sourceInfo.setPrice(2);

        loadAd(activity, type, sourceInfo, new RewardVideoListener() {
            // Each call builds its own listener holding one result object and the js prefix built
            // from this request's callback.
            JSONObject returnJson = new JSONObject();
            String js = "javascript:" + callback;

            @Override
            public void onComplete(LoadResult result) {
                if (result.isSuccess()) {
                    putValueIntoJson(returnJson, "code", 0);
                    uploadPlaySuccessLog();
                } else {
                    putValueIntoJson(returnJson, "code", -2);
                }
                // With no bridge callback, completion publishes app state 37 instead of answering
                // the page, whatever the result; an error with no callback reports nothing.
                if (handler != null) {
                    handler.onResult(js + "(" + returnJson.toString() + ")");
                } else {
                    AppController.getInstance().publishState(37);
                }
            }

            @Override
            public void onError(RewardVideoError e) {
                putValueIntoJson(returnJson, "code", -1);
                if (handler != null) {
                    handler.onResult(js + "(" + returnJson.toString() + ")");
                }
            }
        });
    }

    private void loadAd(final Activity activity, final String position, SourceInfo sourceInfo, RewardVideoListener callback) {
        final RewardVideoAdListenerWrapper listenerWrapper = new RewardVideoAdListenerWrapper(callback);

        MediationProxy.getInstance().requestTemplate(position, false, sourceInfo, new MaterialResultListener<RewardVideoSource>() {
            @Override
            public boolean onLoad(RewardVideoSource t) {
                // Liveness is checked when the template arrives; if the activity is gone, nothing
                // is shown and onLoad returns false.
                if (!CashLogicBridge.isActivityAlive(activity)) {
                    return false;
                }
                t.showWithCallback(activity, listenerWrapper);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                // The load failure is converted to a RewardVideoError with the same code and
                // message and sent through the wrapper, so its registration is cleared as well.
                listenerWrapper.onError(new RewardVideoError(error.getCode(), error.getMessage()));
            }
        });
    }

    /**
     * Forwards each result to the wrapped listener, which may be null, and then clears the
     * JinriRewardVideoCallbackHelper listener.
     */
    private static class RewardVideoAdListenerWrapper implements RewardVideoListener {

        RewardVideoListener listener;

        RewardVideoAdListenerWrapper(RewardVideoListener callback) {
            this.listener = callback;
            // Registered at construction, before loadAd sends the request.
            JinriRewardVideoCallbackHelper.setListener(this);
        }

        @Override
        public void onComplete(LoadResult result) {
            if (listener != null) {
                listener.onComplete(result);
            }
            JinriRewardVideoCallbackHelper.setListener(null);
        }

        @Override
        public void onError(RewardVideoError e) {
            if (listener != null) {
                listener.onError(e);
            }
            JinriRewardVideoCallbackHelper.setListener(null);
        }
    }

    /**
     * Posts the account token under key "lt" to TASK_FINISH_URL with no response callback.
     */
    private void uploadPlaySuccessLog() {
        HashMap<String, String> taskMap = new HashMap<>();
        String launchTime = AppCommonParams.getAccountToken();
        taskMap.put("lt", launchTime);
        HttpClient.postJava(UrlConfig.TASK_FINISH_URL, taskMap, null);
    }

    private void putValueIntoJson(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
