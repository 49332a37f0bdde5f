/*
 * Shows a reward video for a web page call only while VerifyCodeSwitch reports disabled; otherwise
 * the call does nothing and the callback is never invoked.
 */
package com.pelraria.busniess.nativeh5.dsbridge.rewardvideo

import android.app.Activity
import android.shadow.branch.RewardVideoHelper
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch
import org.json.JSONObject

object RewardVideoLoader {

    fun showRewardVideo(
        jsonObject: JSONObject?,
        callback: JsBridgeCallback<*>?,
        activity: Activity
    ) {
        if(!VerifyCodeSwitch.isEnabled()) {
            val helper = RewardVideoHelper()
            helper.loadRewardVideo(activity, jsonObject, callback)
        }
    }
}
