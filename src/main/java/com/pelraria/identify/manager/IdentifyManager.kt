package com.pelraria.identify.manager

import android.app.Activity
import com.pelraria.business.AppContext
import com.pelraria.business.UrlConfig
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.manager.ActivityStack
import com.pelraria.business.common.storage.prefs.PreferenceUtils
import com.pelraria.business.encrypt.AppSettings
import com.pelraria.business.network.HttpCallback
import com.pelraria.business.network.HttpClient
import com.pelraria.identify.dialog.AntiBindIdentityDialog
import com.pelraria.lib.common.utils.MainHandler
import org.json.JSONObject

/**
 * The real-name check (anti-indulgence): while the polling config has it on, a signed-in account
 * the server does not know as identified is asked for its name and ID number.
 */
class IdentifyManager {

    companion object {
        private var dialog: AntiBindIdentityDialog.Builder? = null

        fun check() {
            val manager = AccountManager.getInstance(AppContext.getContext())
            if (!PreferenceUtils.getBoolean("anti_indulgence_on_off", false) || !manager.isLogin()) {
                return
            }
            val starter = ActivityStack.getTopActivity()
            val params = HashMap<String, String>()
            params["lt"] = manager.accountToken
            HttpClient.postJava(UrlConfig.ANTI_INDULGENCE_INDEX_URL, params, object : HttpCallback {
                override fun onSuccess(result: String?) {
                    try {
                        val json = JSONObject(AppSettings.decrypt(result))
                        val data = json.optJSONObject("data")
                        if ("0" == json.optString("code") && data != null && !data.optBoolean("identified")) {
                            askIdentity(starter)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(message: String?) {
                }
            })
        }

        private fun askIdentity(starter: Activity?) {
            val activity = ActivityStack.getTopActivity() ?: return
            if (activity === starter || activity.isFinishing) {
                // the start screen leaves once its login ends: ask on the screen that follows it
                MainHandler.getInstance().postDelayed({ askIdentity(starter) }, 300)
                return
            }
            if (dialog != null) {
                return
            }
            dialog = AntiBindIdentityDialog.Builder(activity).build().setCallback { code ->
                if ("0" == code) {
                    dialog?.dismissDialog()
                    dialog = null
                }
            }.show()
        }
    }
}
