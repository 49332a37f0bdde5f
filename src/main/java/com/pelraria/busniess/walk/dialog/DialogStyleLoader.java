/*
 * Fetches the dialog style from the server and caches its pop value in preferences under
 * key_gold_dia_style for later reads.
 */
package com.pelraria.busniess.walk.dialog;

import android.text.TextUtils;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.busniess.walk.bean.DialogStyleBean;
import com.pelraria.lib.common.utils.GsonUtil;

import java.util.HashMap;

public class DialogStyleLoader {

    public static void requestDialogStyle() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("os", AppCommonParams.getLanguage());
        paramsMap.put("appver", AppCommonParams.getNetworkType());
        HttpClient.postJava(UrlConfig.WINDOW_ADV_STYLE_URL, paramsMap, new HttpCallback() {
            @Override
            public void onSuccess(String obj) {
                // The response is decrypted before parsing. An empty result leaves the cached
                // style unchanged, and a bean without data or pop stores 0.
                String resultData = AppSettings.decrypt(obj);
                if (!TextUtils.isEmpty(resultData)) {
                    DialogStyleBean bean = GsonUtil.fromJson(resultData, DialogStyleBean.class);
                    if (bean != null) {
                        PreferenceUtils.put("key_gold_dia_style",bean.getDiaStyle());
                    }
                }
            }

            // Failures are ignored, so the previously cached style stays in place.
            @Override
            public void onFailure(String obj) {

            }
        });
    }


}
