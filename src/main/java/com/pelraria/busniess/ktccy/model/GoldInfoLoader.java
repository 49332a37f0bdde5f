/*
 * Fetches the signed-in account's gold and balance info and delivers it to a GoldInfoCallback,
 * optionally serving a cached copy first. load drops calls through the loading flag, then either
 * requests at once or reads the encrypted cached response from preferences. It decrypts and parses
 * that cache on a worker thread, hands it to the callback on the main thread with fromCache true,
 * and then makes the network request. requestGoldInfo writes each non-empty raw response back
 * under the same preference key, updates BalanceManager and the last-request time, and clears
 * loading on every exit path; a -1003 reply instead goes to showTimeError.
 */
package com.pelraria.busniess.ktccy.model;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelraria.business.StringUtils;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.view.dialog.CommonDialogs;
import com.pelraria.business.common.view.dialog.CommonSingleBtnDialog;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.ktccy.bean.GoldInfo;
import com.pelraria.busniess.ktccy.balance.BalanceManager;
import com.pelraria.lib.common.utils.GsonUtil;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class GoldInfoLoader {

    /**
     * True from the moment load passes its guards until requestGoldInfo's success or failure
     * handler runs, so overlapping calls are dropped rather than queued; in the cached path it
     * stays true across the cache read and the follow-up request.
     */
    private boolean loading = false;

    public void load(GoldInfoCallback callback, boolean forceRefresh) {
        // When not logged in or already loading, load returns without calling the callback, so a
        // caller may get no answer at all.
        if (!AppCommonParams.isLoggedIn()) return;
        if (loading) return;
        loading = true;
        if (forceRefresh) {
            requestGoldInfo(callback);
        } else {
            // The cache holds the raw encrypted response body written by requestGoldInfo, so it
            // must be decrypted before parsing.
            String cachedInfos = PreferenceUtils.getString("GoldAndMoneyModel_infos", "");
            if (!TextUtils.isEmpty(cachedInfos)) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Decryption and JSON parsing run off the main thread; the result, which
                        // may be null if parsing fails, is passed to the callback unchecked.
                        String decrypted = AppSettings.decrypt(cachedInfos);
                        final GoldInfo goldInfo = GsonUtil.fromJson(decrypted, GoldInfo.class);
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The network request is made whether or not a callback is
                                // given.
                                if (callback != null) {
                                    callback.onGoldInfo(goldInfo, true);
                                }
                                requestGoldInfo(callback);
                            }
                        });
                    }
                });
            } else {
                requestGoldInfo(callback);
            }
        }
    }

    private void requestGoldInfo(GoldInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());
        params.put("bonustypestr", "balance");
        params.put("diamondtypestr", "balance");
        HttpClient.postJava(UrlConfig.SELECT_BONUS_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body is neither cached nor reported, and the callback is not invoked.
                if (StringUtils.isNullOrEmpty(response)) {
                    loading = false;
                    return;
                }
                // Stored before the -1003 check and before parsing, so whatever non-empty body
                // arrived becomes the next cache read.
                PreferenceUtils.putString("GoldAndMoneyModel_infos", response);
                String decrypted = AppSettings.decrypt(response);
                // A -1003 reply shows the clock dialog, resets loading and returns.
                if (!TextUtils.isEmpty(decrypted) && decrypted.contains("-1003")) {
                    showTimeError();
                    loading = false;
                    return;
                }
                GoldInfo goldInfo = GsonUtil.fromJson(decrypted, GoldInfo.class);
                if (goldInfo != null) {
                    GoldInfo.DataBean data = goldInfo.getData();
                    if (data != null) {
                        // The balance is cached as text, e.g. a balance of 1250 becomes "1250";
                        // the second argument is always "0" here.
                        BalanceManager.INSTANCE.cacheBalance(String.valueOf(data.getBalance()), "0");
                        // elapsedRealtime counts from device boot, so this timestamp only compares
                        // meaningfully with readings taken before the next reboot.
                        PreferenceUtils.putLong("balance_last_request_time", SystemClock.elapsedRealtime());
                    }
                    if (callback != null) {
                        // Called only when parsing gave a non-null GoldInfo; a body that fails to
                        // parse resets loading without notifying anyone.
                        callback.onGoldInfo(goldInfo, false);
                    }
                }
                loading = false;
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
            }
        });
    }

    /**
     * Shows the clock-mismatch dialog only when the top activity is a MainGameH5Activity that has
     * no dialog yet, so repeated -1003 replies do not stack dialogs.
     */
    private void showTimeError() {
        final Activity activity = ActivityStack.getTopActivity();
        if (activity instanceof MainGameH5Activity) {
            final MainGameH5Activity gameActivity = (MainGameH5Activity) activity;
            if (gameActivity.getDialog() == null) {
                CommonSingleBtnDialog dialog = CommonDialogs.showSingleButton(ActivityStack.getTopActivity(), "您手机的日期与时间与标准时间不符，请修正后重试", new CommonDialogs.DialogCallback() {
                    // Cancelling closes the game activity; confirming does nothing, and touches
                    // outside the dialog are disabled so it cannot be dismissed that way.
                    @Override
                    public void onCancel() { activity.finish(); }

                    @Override
                    public void onConfirm() {}
                }).setCanceledOnTouchOutside(false);
                // A failure to show is only logged, and the dialog is still registered with the
                // activity afterwards.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gameActivity.setDialogWithType(dialog.getDialog(), 2);
            }
        }
    }

    public interface GoldInfoCallback {
        /**
         * fromCache is true for the value read from preferences and false for a fresh network
         * result; on a cache hit the callback fires twice for one load.
         */
        void onGoldInfo(GoldInfo goldInfo, boolean fromCache);
    }
}
