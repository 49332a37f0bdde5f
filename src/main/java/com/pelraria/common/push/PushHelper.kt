/*
 * Holds a push token and a vendor brand label, and reports them with the account login token to a
 * client-id endpoint once both are set. The PushCallback picks the label from whichever vendor
 * result succeeded, stores the token and triggers the upload. A reply with code 0 clears both, so
 * the pair is not sent again. The disabled flag is fixed true, so attach, uploadLoginToken and
 * setPushEnabled all return at once. One shared instance is created on demand through the
 * companion object.
 */
package com.pelraria.common.push

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.pelraria.business.AppContext
import com.pelraria.business.UrlConfig
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.bean.CommonBean
import com.pelraria.business.app.util.AppCommonParams
import com.pelraria.business.encrypt.AppSettings
import com.pelraria.business.network.HttpCallback
import com.pelraria.business.network.HttpClient
import com.pelraria.lib.common.utils.GsonUtil
import com.pelraria.lib.push.PushBean
import com.pelraria.lib.push.PushCallback
import com.pelraria.lib.push.PushClient

class PushHelper {

    private var token: String? = null
    private var type: String? = null
    private var pushClient: PushClient? = null

    /**
     * Because this is always true, the callbacks still record the token and type, but no upload or
     * toggle runs.
     */
    private val disabled = true
    private val brandHuawei = "HUAWEI"
    private val brandXiaomi = "XIAOMI"
    private val brandOppo = "OPPO"
    private val brandVivo = "VIVO"

    private val pushCallback = object : PushCallback {
        override fun onPushInit(tag: String?) {
            // Nothing happens until a client is set. Only a Xiaomi client sets the label here, and
            // it uploads only if a token already arrived.
            pushClient ?: return
            if (pushClient?.isMiPush() == true) {
                type = brandXiaomi
                if (!TextUtils.isEmpty(token)) {
                    uploadLoginToken()
                }
            }
        }

        // Vendors are checked in the order Huawei, Xiaomi, Oppo, Vivo, and the first success wins.
        // If none succeeded, the previous type stays.
        override fun onPushSuccess(result: PushBean) {
            if (result.isHwSucc()) {
                type = brandHuawei
            } else if (result.isMiSucc()) {
                type = brandXiaomi
            } else if (result.isOppoSucc()) {
                type = brandOppo
            } else if (result.isVivoSucc()) {
                type = brandVivo
            }
            setToken(result.token)
            uploadLoginToken()
        }

        override fun onPushFailed(errorCode: String) {

        }
    }

    companion object {
        private var instance: PushHelper? = null

        fun getInstance() = instance

        fun setInstance(helper: PushHelper?) {
            this.instance = helper
        }

        /**
         * Builds the helper on the first call and returns that same one afterwards, unless
         * setInstance replaces it.
         */
        fun instance(): PushHelper {
            if (getInstance() == null) {
                setInstance(PushHelper())
            }
            return getInstance()!!
        }
    }


    fun setToken(s: String?) {
        token = s
    }

    fun setType(s: String?) {
        type = s
    }


    fun attach(context: Context) {
        if (disabled) {
            return
        }
    }

    fun uploadLoginToken() {
        // Requiring a non-empty token and type here is what makes the !! below hold.
        if (disabled || TextUtils.isEmpty(token) || TextUtils.isEmpty(type)) {
            return
        }
        // The common params go into a new map, so adding lt, token and type leaves the returned
        // map untouched.
        val map: MutableMap<String, String> = HashMap(AppCommonParams.getCommonParams())
        val loginToken = AccountManager.getInstance(AppContext.getContext()).accountToken
        map["lt"] = loginToken
        map["token"] = token!!
        map["type"] = type!!
        HttpClient.postJava(UrlConfig.CLIENT_ID_REPORT_URL, map, object : HttpCallback {
            public override fun onSuccess(response: String) {
                if (TextUtils.isEmpty(response)) return
                val json = AppSettings.decrypt(response, "encrypt_type_java")
                if (!TextUtils.isEmpty(json)) {
                    val t = GsonUtil.fromJson<CommonBean<PushBean>>(
                        json, object : TypeToken<CommonBean<PushBean>>() {}.type
                    )
                    // Only code 0 clears the token and type. On any other code or a failure they
                    // are kept for a later retry.
                    if (t != null && t.code == 0) {
                        setToken(null)
                        setType(null)
                    }
                }
            }

            public override fun onFailure(message: String) {
            }
        })
    }


    fun setPushEnabled(context: Context, enable: Boolean) {
        if (disabled) {
            return
        }
        // Exceptions from enabling or disabling the client are printed, not rethrown.
        try {
            if (enable) {
                if (pushClient != null) {
                    pushClient?.enablePush(context)
                }
            } else if (!enable) {
                if (pushClient != null) {
                    pushClient?.disablePush(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
