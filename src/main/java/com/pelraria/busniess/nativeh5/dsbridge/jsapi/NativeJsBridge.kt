/*
 * Exposes native Android features to H5 pages running in a WebView, through methods marked
 * @JavascriptInterface that each take a JSON request and an optional JsBridgeCallback. Most
 * requests carry a "callback" function name and a nested "params" object, which getCallbackName
 * and getParams read. A reply is a "javascript:name(json)" string built by buildJsCall and handed
 * to the callback for the WebView to run. Network work is handed to ThreadUtils.execute, and
 * replies from it are posted through MainHandler. The image picker and loading dialog stay in
 * fields between calls, so the hosting activity must forward onActivityResult for picked images to
 * reach the page.
 */
package com.pelraria.busniess.nativeh5.dsbridge.jsapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.shadow.branch.PassGameAdManager
import android.shadow.branch.RewardDialogHelper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelraria.business.AppContext
import com.pelraria.business.StringUtils
import com.pelraria.business.app.account.bean.LoginInfo
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.session.SessionHolder
import com.pelraria.business.app.manager.AppController
import com.pelraria.business.app.util.AppCommonParams
import com.pelraria.business.encrypt.AppSettings
import com.pelraria.business.common.storage.prefs.PreferenceUtils
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.common.view.dialog.CommonDialogs
import com.pelraria.business.common.view.dialog.LoadingDialog
import com.pelraria.business.common.view.dialog.ProgressDialogFactory
import com.pelraria.business.display.StatusBarInset
import com.pelraria.business.permission.PermissionChecker
import com.pelraria.business.utils.MediaUtil
import com.pelraria.business.utils.social.WxApiManager
import com.pelraria.business.update.manager.UpdateManager
import com.pelraria.busniess.binding.ThirdPartyBindPresenter
import com.pelraria.busniess.ktccy.activity.BindActivity
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity
import com.pelraria.busniess.ktccy.activity.UserCenterActivity
import com.pelraria.busniess.ktccy.balance.BalanceManager
import com.pelraria.busniess.ktccy.balance.QqGroupOpener
import com.pelraria.busniess.login.callback.LoginCallback
import com.pelraria.busniess.login.callback.LoginResultListener
import com.pelraria.busniess.login.manager.LoginManager
import com.pelraria.busniess.login.thirdparty.ThirdLoginManager
import com.pelraria.busniess.main.privacy.PermissionDialogHelper
import com.pelraria.busniess.main.view.dialog.GreenhandGuideDialog
import com.pelraria.busniess.nativeh5.launcher.H5Launcher
import com.pelraria.busniess.nativeh5.cache.NativeCacheStore
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback
import com.pelraria.busniess.nativeh5.dsbridge.rewardvideo.RewardVideoLoader
import com.pelraria.busniess.nativeh5.helper.H5CommonRequestHelper
import com.pelraria.busniess.nativeh5.helper.RequestCallback
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch
import com.pelraria.common.config.BuildInfo
import com.pelraria.common.view.widget.dialog.NicknameDialog
import com.pelraria.business.analytics.event.EventTracker
import com.pelraria.lib.common.utils.ActivityUtils
import com.pelraria.lib.common.utils.BitmapBase64Util
import com.pelraria.lib.common.utils.ClipboardUtils
import com.pelraria.lib.common.utils.FileUtil
import com.pelraria.lib.common.utils.GsonUtil
import com.pelraria.lib.common.utils.MainHandler
import com.pelraria.lib.common.utils.StatusBarUtil
import com.pelraria.lib.common.utils.ThreadUtils
import com.pelraria.lib.common.image.ImageLoader
import com.drarelin.isawit.R
import com.xm.xmcommon.XmCommonSdk
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Bound to one hosting activity, which is the context for every dialog, launch and permission
 * check; several methods behave differently when that activity is a MainGameH5Activity.
 */
class NativeJsBridge(private val activity: Activity) {
    /**
     * Last URL opened through openH5Page; it is set for 500 ms so a repeated open of the same URL
     * inside that window is dropped.
     */
    private var lastUrl: String? = null
    /**
     * Set to null by clearSession.
     */
    private var session: SessionHolder? = null
    /**
     * Created lazily by showLoadingDialog and dropped by hideLoadingDialog, so each show after a
     * hide builds a fresh dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept after selectImageFromSystem so that onActivityResult can hand the picked image back to
     * the handler that holds the page's callback name.
     */
    private var imagePicker: ImagePickHandler? = null

    companion object

    @JavascriptInterface
    fun commonRequest(data: JSONObject?, cb: JsBridgeCallback<String>?) {
        data ?: return
        // The whole request, including "params" and "callback", goes to a background task;
        // "needDecrypt" defaults to false when absent.
        runCommonRequest(2, data.optBoolean("needDecrypt", false), data, cb)
    }

    @JavascriptInterface
    fun getAccountInfo(data: JSONObject?, cb: JsBridgeCallback<String>) {
        data ?: return
        // Without a callback name there is nowhere to send the account data, so the call does
        // nothing.
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        val accountManager = AccountManager.getInstance(AppContext.getContext())
        val info = accountManager.accountInfo
        val server = info.server_data
        // When server_data is present it is parsed as JSON and two extra fields are added;
        // malformed server_data throws JSONException out of this method because nothing here
        // catches it.
        val sb = if (StringUtils.isNotEmpty(server)) {
            val root = JSONObject(server)
            root.put("mIntCurPlatform", accountManager.curPlatform)
            root.put("have_invited", info.have_invited)
            root.toString()
        } else {
            // Without server_data the whole account object is serialized by Gson, and a null
            // result becomes "", which yields a call with no argument such as javascript:cb().
            GsonUtil.toJson(info) ?: ""
        }
        cb.onResult(buildJsCall(cbName, sb))
    }

    @JavascriptInterface
    fun getCommonParams(data: JSONObject?, cb: JsBridgeCallback<String>?) {
        data ?: return
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        // Copied into a new HashMap before the extra keys are added.
        val params = HashMap<String, String>(AppCommonParams.getCommonParams())
        params["isDebug"] = BuildInfo.getDebugFlag()
        // The value is inverted: "0" when VerifyCodeSwitch is enabled and "1" when it is not.
        params["isVerifyCode"] = if (VerifyCodeSwitch.isEnabled()) "0" else "1"
        if (StatusBarInset.getInstance().hasTopInset(activity.window)) {
            // Scaled to two thirds of the native inset, so an inset of 72 is sent as 48.
            params["topinset"] = (StatusBarInset.getInstance().getTopInset(activity.window) * 2 / 3).toString()
        } else {
            params["topinset"] = "0"
        }
        params["flavor"] = "haveSeen"
        val json = GsonUtil.toJson(params)
        cb?.onResult(buildJsCall(cbName, json))
    }

    @JavascriptInterface
    fun getEncryptCommonParams(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        val params = AppCommonParams.getCommonParams()
        val accountManager = AccountManager.getInstance(AppContext.getContext())
        val token = accountManager.accountToken
        // "lt" carries the account token, or an empty string when there is none, before the whole
        // map is encrypted and returned under the single key "params".
        params["lt"] = token ?: ""
        val encrypted = AppSettings.encryptPhpMap(params)
        val payload = JSONObject().apply { put("params", encrypted) }
        cb?.onResult(buildJsCall(cbName, payload.toString()))
    }

    @JavascriptInterface
    fun getTordaVexTime(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        // Read directly rather than through getCallbackName, so a missing name gives "" and the
        // reply is still sent.
        val cbName = data.optString("callback")
        val tinkerInfo = String.format("{\"versionName\":\"%s\", \"patchTime\":\"%s\",\"fullVersionName\":\"%s\"}",
            *arrayOf("1.0.2", "0", "1.0.2.0"))
        // Unlike buildJsCall, the JSON is wrapped in single quotes, so the page receives it as a
        // string and not as an object.
        cb?.onResult("javascript:${cbName}('${tinkerInfo}')")
    }

    @JavascriptInterface
    fun loadProgress(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        // Progress defaults to 0 when absent and is applied only when the host is the game
        // activity.
        val params = getParams(data) ?: return
        val progress = params.optInt("progress")
        if (activity is MainGameH5Activity) activity.updateLoadProgress(progress)
    }

    @JavascriptInterface
    fun showNetError(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        // Shows a modal retry dialog that cannot be dismissed by an outside touch or a close
        // button; cancelling it publishes state 28 through TaskDialogListener.
        if (activity is MainGameH5Activity && !activity.isFinishing) {
            val dialog = CommonDialogs.showSingleButton(activity, "网络异常，请重试", TaskDialogListener())
                .setCanceledOnTouchOutside(false)
                .setCloseVisible(false)
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The activity keeps a reference to the dialog after it is shown, and the request
            // helper's cache is cleared so later requests are not served stale data.
            activity.setDialog(dialog?.dialog)
            H5CommonRequestHelper.clearCache()
        }
    }

    @JavascriptInterface
    fun alert(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        val msg = params.optString("msg")
        if (StringUtils.isNotEmpty(msg)) ToastUtil.showLong(msg)
    }

    @JavascriptInterface
    fun nativeCache(data: JSONObject?, cb: JsBridgeCallback<String>?) {
        data ?: return
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        val params = getParams(data) ?: return
        val key = params.optString("key")
        if (StringUtils.isNullOrEmpty(key)) return
        // Action "1" stores the value, "2" replies with the stored value, "3" removes the key, and
        // any other action is ignored; only "2" uses the callback.
        val act = params.optString("action", "")
        when (act) {
            "1" -> NativeCacheStore.put(key, params.optString("value"))
            "2" -> cb?.onResult(buildJsCall(cbName, NativeCacheStore.get(key)))
            "3" -> NativeCacheStore.remove(key)
        }
    }

    @JavascriptInterface
    fun uploadActivityLog(data: JSONObject?) {
        data ?: return
        val params = getParams(data) ?: return
        val actentryid = params.optString("actentryid")
        val actid = params.optString("actid")
        val materialid = params.optString("materialid")
        val type = params.optString("type")
        EventTracker.track(
            actentryid,
            params.optString("entrytype"),
            actid,
            params.optString("subactid", "null"),
            materialid,
            type
        )
    }

    @JavascriptInterface
    fun openPage(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        val page = params.optString("pageName", "")
        if (StringUtils.isNullOrEmpty(page)) return
        // Unknown page names are ignored; "sign" defaults to type 1, and "h5" shows the navigation
        // bar and the default back handling unless the page sets them to false.
        when (page) {
            "sign" -> {
                if (activity is MainGameH5Activity) {
                    val type = params.optInt("type", 1)
                    activity.checkSignIn(type)
                }
            }
            "h5" -> openH5Page(params, params.optBoolean("showNavBar", true), params.optBoolean("useDefaultBack", true))
            "bindPhone" -> ActivityUtils.startActivity(activity, BindActivity::class.java)
            "userCenter" -> UserCenterActivity.start(activity)
        }
    }

    @JavascriptInterface
    fun copytoClipboard(data: JSONObject?) {
        data ?: return
        val params = getParams(data) ?: return
        val content = params.optString("content")
        if (StringUtils.isNullOrEmpty(content)) return
        // The toast appears only when the copy reports success.
        if (ClipboardUtils.copyText(AppContext.getContext(), content)) {
            ToastUtil.showLongResId(R.string.copied)
        }
    }

    @JavascriptInterface
    fun getPollingData(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = getCallbackName(data)
        // Returns the raw "polling_all" preference, which is inserted unquoted into the script, so
        // it has to be valid JavaScript text; an empty value gives a call with no argument.
        cb?.onResult(buildJsCall(cbName, PreferenceUtils.get("polling_all", "")))
    }

    @JavascriptInterface
    fun showBanner(data: JSONObject?, cb: JsBridgeCallback<*>?) {
    }

    @JavascriptInterface
    fun shareBase64Img(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = data.optJSONObject("params") ?: return
        InviteShareHelper().shareImage(params, activity)
    }

    @JavascriptInterface
    fun shareCard(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = data.optJSONObject("params") ?: return
        InviteShareHelper().shareWebpage(params, activity)
    }

    @JavascriptInterface
    fun saveBase64Img(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = data.optJSONObject("params") ?: return
        val img = params.optString("imageDataBase64")
        val fileType = params.optString("fileType")
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(fileType)) {
            // Both fields must be non-empty; the file is named "ccy_" followed by the current
            // millisecond count and the given extension, then saved into the public Pictures
            // directory.
            MediaUtil.saveImage(FileUtil.saveBase64ToFile(img, "ccy_" + System.currentTimeMillis() + "." + fileType),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
        }
    }

    @JavascriptInterface
    fun getBase64Img(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = data.optString("callback")
        // The callback name is not checked here; a missing "params" object stops the call, but a
        // missing "url" becomes "" and is still passed to the loader.
        val imgUrl = data.optJSONObject("params")?.optString("url") ?: return
        ImageLoader.loadBitmap(activity, imgUrl, Base64ImageTarget(cbName, cb))
    }

    @JavascriptInterface
    fun goToViewLogin(data: JSONObject?) {
        // The cache is cleared after logout, and any exception from clearing it is swallowed so
        // that it cannot undo the logout.
        AccountManager.getInstance(activity).logout()
        try {
            NativeCacheStore.clear()
        } catch (ignored: Exception) {
        }
    }

    @JavascriptInterface
    fun showVisitorDialog(data: JSONObject?, cb: JsBridgeCallback<*>?) {
    }

    @JavascriptInterface
    fun openQQGroup(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        val params = data?.optJSONObject("params") ?: return
        val key = params.optString("android_key")
        QqGroupOpener.openGroup(activity, key)
    }

    @JavascriptInterface
    fun openWechat(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        openWeChat()
    }

    @JavascriptInterface
    fun goback(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        // In the game activity the login flow is closed through ThirdLoginManager; any other host
        // activity is simply finished.
        if (activity is MainGameH5Activity) ThirdLoginManager.closeLogin(activity, null)
        else activity.finish()
    }

    @JavascriptInterface
    fun inviteCodeSuccess(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        // Marks the account as invited locally, then calls releaseShareInstall on the SDK.
        AccountManager.getInstance(activity).setInvited(true)
        XmCommonSdk.getInstance().releaseShareInstall()
    }

    @JavascriptInterface
    fun showLoading(data: JSONObject?, cb: JsBridgeCallback<*>?) = showLoadingDialog()

    @JavascriptInterface
    fun hideLoading(data: JSONObject?, cb: JsBridgeCallback<*>?) = hideLoadingDialog()

    @JavascriptInterface
    fun showTeachDialog(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        if (isActivityUnavailable()) return
        GreenhandGuideDialog(activity).show()
    }

    @JavascriptInterface
    fun bindWechatWithAuthorizationInfo(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = data.optString("callback")
        LoginManager.getInstance().login(WechatLoginCallback(cbName, cb))
    }

    @JavascriptInterface
    fun excitationVideo(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        RewardVideoLoader.showRewardVideo(data, cb, activity)
    }

    @JavascriptInterface
    fun showPassGameView(jsonObject: JSONObject, jsBridgeCallback: JsBridgeCallback<*>) {
        // The same VerifyCodeSwitch that sets isVerifyCode to "0" in getCommonParams suppresses
        // this view, and also the reward dialog below.
        if (VerifyCodeSwitch.isEnabled()) return
        PassGameAdManager.show(activity, jsonObject, jsBridgeCallback)
    }

    @JavascriptInterface
    fun hidePassGameView(jsonObject: JSONObject, jsBridgeCallback: JsBridgeCallback<*>) {
        PassGameAdManager.dismiss(activity)
    }

    @JavascriptInterface
    fun excitationDialog(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        if (VerifyCodeSwitch.isEnabled()) return
        RewardDialogHelper().showDia(activity, data, cb)
    }

    @JavascriptInterface
    fun fetchOrUpdateCoins(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        val act = params.optString("action")
        // Action "1" adds incrementCoins (default 0) to the balance for the given type without
        // replying; action "2" fetches the coin and diamond totals and replies, for example
        // javascript:cb({"coin":10,"diamond":2}); any other action does nothing.
        if (act == "1") {
            val type = params.optString("type") ?: return
            val inc = params.optInt("incrementCoins", 0)
            BalanceManager.increaseBalance(type, inc)
        } else if (act == "2") {
            val cbName = data.optString("callback")
            if (StringUtils.isNullOrEmpty(cbName)) return
            BalanceManager.fetchBalance(object : BalanceManager.BalanceCallback {
                override fun callback(coin: Int, diamond: Int) {
                    val resp = JSONObject().apply {
                        put("coin", coin)
                        put("diamond", diamond)
                    }
                    cb?.onResult(buildJsCall(cbName, resp.toString()))
                }
            })
        }
    }

    @JavascriptInterface
    fun inviteFriend(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        InviteShareHelper().shareInvite(params, activity, this)
    }

    @JavascriptInterface
    fun getQRInviteStr(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        InviteShareHelper().shareLink(data, this, cb)
    }

    @JavascriptInterface
    fun goRoot(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        H5Launcher.openRoot(activity, false)
    }

    @JavascriptInterface
    fun changeStatusBarTextColor(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        try {
            // getString throws when "type" is missing, and that is caught below; "1" switches to
            // light mode and any other value turns it off.
            val style = params.getString("type") ?: return
            StatusBarUtil.setLightMode(activity, style == "1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun selectImageFromSystem(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        // The picker is created and started only when a callback exists, because the picked image
        // can only be delivered through it.
        cb?.let {
            imagePicker = ImagePickHandler(activity, cbName, it)
            imagePicker?.pickImage()
        }
    }

    @JavascriptInterface
    fun bindThridAccount(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        try {
            // A missing "type" or a non-numeric one such as "a" throws from getString or toInt,
            // and both are caught below; 1 binds a phone, 2 WeChat, 3 QQ, and the page then gets
            // code 0 on success or code 1 on failure.
            val type = params.getString("type") ?: return
            val cbName = data.optString("callback")
            val presenter = ThirdPartyBindPresenter(activity, object : LoginCallback {
                override fun onBindSuccess() {
                    callbackWithCode(cbName, cb, 0)
                }

                override fun onBindFailed() {
                    callbackWithCode(cbName, cb, 1)
                }

                override fun onUnbindSuccess() {}
                override fun onUnbindFailed() {}
            })
            when (type.toInt()) {
                1 -> presenter.bindPhone()
                2 -> presenter.onWeChatClicked()
                3 -> presenter.onQqClicked()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun unbindThridAccount(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val params = getParams(data) ?: return
        try {
            val type = params.getString("type") ?: return
            val cbName = data.optString("callback")
            val presenter = ThirdPartyBindPresenter(activity, object : LoginCallback {
                override fun onBindSuccess() {}
                override fun onBindFailed() {}
                override fun onUnbindSuccess() {
                    callbackWithCode(cbName, cb, 0)
                }

                override fun onUnbindFailed() {
                    callbackWithCode(cbName, cb, 1)
                }
            })
            // Type 1 only shows a toast that phone numbers cannot be unbound and sends no
            // callback; types 2 and 3 start the same presenter flows as binding, but here only the
            // unbind results reply.
            when (type.toInt()) {
                1 -> ToastUtil.showLong("手机号码不支持解绑")
                2 -> presenter.onWeChatClicked()
                3 -> presenter.onQqClicked()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends {"code":n} to the named function, for example javascript:cb({"code":1}); an empty name
     * sends nothing.
     */
    fun callbackWithCode(cbName: String, cb: JsBridgeCallback<*>?, code: Int) {
        if (TextUtils.isEmpty(cbName)) return
        val resp = JSONObject().apply { put("code", code) }
        cb?.onResult(buildJsCall(cbName, resp.toString()))
    }

    @JavascriptInterface
    fun chekcUpdateApp(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        UpdateManager.getInstance().checkUpdateWithMode(activity, 1)
    }

    @JavascriptInterface
    fun unionPay(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        val params = data?.optJSONObject("params") ?: return
        val flavor = params.optString("flavor")
        val itemId = params.optString("itemId")
        val itemName = params.optString("itemName")
        val itemPrice = params.optString("itemPrice")
        val orderId = params.optString("orderId")
        val hwId = params.optString("hwId")
    }

    @JavascriptInterface
    fun changeNickname(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        showWeslyDialog()
    }

    @JavascriptInterface
    fun getDefaultGameType(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = getCallbackName(data)
        if (StringUtils.isNullOrEmpty(cbName)) return
        val resp = JSONObject().apply { put("type", GreenhandGuideDialog.getSavedChoice()) }
        cb?.onResult(buildJsCall(cbName, resp.toString()))
    }

    @JavascriptInterface
    fun requestAppPermission(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        val cbName = data.optString("callback")
        val resp = JSONObject()
        // The page gets "1" when a dialog is being shown and "0" only when everything is already
        // granted; when the basic check fails, the settings dialog is shown without checking for
        // missing permissions.
        if (!PermissionChecker.isGranted(activity)) {
            PermissionDialogHelper.showOpenPermissionsDialog(activity)
            resp.put("needShowPermissionDialog", "1")
            cb?.onResult(buildJsCall(cbName, resp.toString()))
            return
        }
        val denied = PermissionChecker.getMissingPermissions(activity)
        // A null or empty list of missing permissions means nothing has to be requested.
        if (denied == null || denied.isEmpty()) {
            resp.put("needShowPermissionDialog", "0")
            cb?.onResult(buildJsCall(cbName, resp.toString()))
            return
        }
        // Some permissions are still missing, so they are requested, and the page is told a dialog
        // is showing before the user has answered.
        PermissionDialogHelper.requestBasicPermissions(activity, null)
        resp.put("needShowPermissionDialog", "1")
        cb?.onResult(buildJsCall(cbName, resp.toString()))
    }

    @JavascriptInterface
    fun hideBanner(data: JSONObject?, cb: JsBridgeCallback<*>?) {
    }

    @JavascriptInterface
    fun redirectVideoUrl(data: JSONObject?, cb: JsBridgeCallback<*>?) {
        // Resolving the redirect opens a network connection, so it runs as a task through
        // ThreadUtils.execute and not on the calling thread.
        ThreadUtils.execute(VideoUrlRedirectTask(data, cb))
    }

    private fun postCallback(url: String?, data: JSONObject?, cb: JsBridgeCallback<*>?) {
        data ?: return
        // An empty or null URL selects the page's "failback" function and a resolved one selects
        // "callback"; if the chosen name is absent, nothing is sent.
        val cbName = if (StringUtils.isNullOrEmpty(url)) {
            data.optString("failback")
        } else {
            data.optString("callback")
        }
        if (StringUtils.isNullOrEmpty(cbName)) return
        // Posted through MainHandler because this is called from the background redirect task.
        MainHandler.getInstance().post(object : Runnable {
            override fun run() {
                // org.json drops a key whose value is null, so a null URL gives {} while an empty
                // one gives {"url":""}.
                val resp = JSONObject().apply { put("url", url) }
                cb?.onResult(buildJsCall(cbName, resp.toString()))
            }
        })
    }

    private fun showWeslyDialog() {
        NicknameDialog(activity, R.style.WeslyDialog, 1).apply { show() }
    }

    /**
     * The hosting activity must call this; only request code 2 with RESULT_OK and non-null data
     * reaches the picker, and other results are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null || resultCode != Activity.RESULT_OK) return
        if (requestCode == 2) imagePicker?.handleImageResult(data)
    }

    private fun showLoadingDialog() {
        if (isActivityUnavailable()) return
        // Reuses the dialog from an earlier show that was not hidden, and does not call show again
        // while it is already visible.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFactory.create(activity)
        }
        loadingDialog!!.apply {
            setCancelable(true)
            if (!isShowing) {
                try {
                    show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun hideLoadingDialog() {
        if (isActivityUnavailable()) return
        // The field is cleared only when the dialog was showing, so a hide call with no visible
        // dialog keeps any existing instance.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    private fun openWeChat() {
        val wxManager = WxApiManager.getInstance(activity)
        // Starts WeChat's launcher activity by explicit component in a new task; if the start
        // throws, the same not-installed toast is shown as when the check fails.
        if (wxManager.isWxInstalled()) {
            try {
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                val intent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    component = cmp
                }
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.showLongResId(R.string.no_install_weixin)
            }
        } else {
            ToastUtil.showLongResId(R.string.no_install_weixin)
        }
    }

    private fun openH5Page(params: JSONObject, showNavBar: Boolean, useDefaultBack: Boolean) {
        val url = params.optString("url")
        if (StringUtils.isNullOrEmpty(url)) return
        // Two requests for the same URL within 500 ms open only one page; the timer clears lastUrl
        // 500 ms after each accepted open, even if a different URL was opened in the meantime.
        if (!TextUtils.isEmpty(lastUrl) && url == lastUrl) return
        lastUrl = url
        MainHandler.getInstance().postDelayed(object : Runnable {
            override fun run() {
                lastUrl = null
            }
        }, 500L)
        // With the navigation bar shown the plain launcher is used; without it, useDefaultBack is
        // passed on to choose the back handling.
        if (showNavBar) {
            H5Launcher.openUrl(activity, url)
        } else {
            H5Launcher.openUrlWithFlag(activity, url, useDefaultBack)
        }
    }

    /**
     * Returns "" when "callback" is missing, which callers treat as having no reply target.
     */
    fun getCallbackName(data: JSONObject): String = data.optString("callback", "")
    /**
     * Returns null when "params" is missing or is not an object, and callers stop in that case.
     */
    fun getParams(data: JSONObject): JSONObject? = data.optJSONObject("params")
    /**
     * The data is inserted unquoted as the function argument, so it must already be a JavaScript
     * literal; for example "onInfo" and {"a":1} give javascript:onInfo({"a":1}).
     */
    fun buildJsCall(cbName: String, data: String?) = "javascript:$cbName($data)"

    private fun runCommonRequest(api: Int, encrypted: Boolean, data: JSONObject, cb: JsBridgeCallback<*>?) {
        // The request is queued as a CommonRequestTask through ThreadUtils.execute, which receives
        // the api number, request data and callback.
        ThreadUtils.execute(CommonRequestTask(api, data, cb))
    }

    /**
     * Sends the WeChat user's nickname, avatar URL, openId and unionID to the page after a
     * successful login.
     */
    class WechatLoginCallback(private val cbName: String?, private val cb: JsBridgeCallback<*>?) : LoginResultListener {
        override fun onSuccess(user: LoginInfo) {
            val resp = JSONObject().apply {
                try {
                    put("nick", user.nickname)
                    put("headpic", user.figureurl)
                    put("openId", user.openId)
                    put("unionID", user.unionid)
                    if (!TextUtils.isEmpty(cbName)) {
                        // Inside apply, this is the JSONObject being filled, so its JSON text
                        // becomes the call argument; the call is made only when a callback name
                        // was given.
                        cb?.onResult("javascript:${cbName}($this)")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onFailure(errorType: Int, errorCode: Int, msg: String) {
        }
    }

    fun clearSession() {
        session = null
    }

    /**
     * isDestroyed exists only from API 17, so on older devices only isFinishing is checked.
     */
    private fun isActivityUnavailable(): Boolean {
        return activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)
    }

    /**
     * Glide target that turns the loaded bitmap into PNG Base64 and replies with {"img":"..."}.
     */
    class Base64ImageTarget(private val cbName: String?, private val cb: JsBridgeCallback<*>?) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                val base64 = BitmapBase64Util.toPngBase64(resource)
                if (!TextUtils.isEmpty(base64)) {
                    cb?.onResult("javascript:${cbName}({\"img\":\"${base64}\"})")
                } else {
                    // An empty encoding still calls the function, but with no argument, so the
                    // page can tell that it failed.
                    cb?.onResult("javascript:${cbName}()")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    private class CommonRequestTask(private val api: Int, private val data: JSONObject, private val cb: JsBridgeCallback<*>?) : Runnable {
        override fun run() {
            // "params" is passed on as its JSON text and the callback name as a string; the
            // helper's payload goes to the page unchanged, so the helper has to build the full
            // script.
            H5CommonRequestHelper.executeCommonHttpReq(api, data.optString("params"), data.optString("callback"), object : RequestCallback {
                override fun onResult(payload: String?) {
                    cb?.onResult(payload)
                }
            })
        }
    }

    private class TaskDialogListener : CommonDialogs.DialogCallback {
        override fun onConfirm() {
        }

        override fun onCancel() {
            // Closing the network-error dialog through cancel publishes state 28 to the app
            // controller, and confirming does nothing.
            AppController.getInstance().publishState(28)
        }
    }

    /**
     * An inner class so that it can call the bridge's postCallback; it replies with the Location
     * header of the given URL without following it.
     */
    private inner class VideoUrlRedirectTask(private val data: JSONObject?, private val callback: JsBridgeCallback<*>?) : Runnable {
        override fun run() {
            val params = data?.optString("params") ?: ""
            // A missing params string or a missing url goes straight to the failback path with an
            // empty URL; params that are not valid JSON throw from the parse below, which sits
            // outside the try.
            if (StringUtils.isNullOrEmpty(params)) {
                postCallback("", data, callback)
                return
            }
            val url = JSONObject(params).optString("url")
            if (StringUtils.isNullOrEmpty(url)) {
                postCallback("", data, callback)
                return
            }

            try {
                val urlObj = URL(url)
                val connection = urlObj.openConnection() as HttpURLConnection
                // Redirects are not followed, so the 3xx Location header stays readable;
                // getHeaderField opens the connection itself.
                connection.instanceFollowRedirects = false
                connection.connectTimeout = 5000

                // A response with no Location header gives null, which postCallback routes to the
                // failback function with {}.
                val redirectedUrl = connection.getHeaderField("Location")
                connection.disconnect()
                postCallback(redirectedUrl, data, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any connection failure, such as a malformed URL or a timeout after 5000 ms, is
                // reported through the failback function with an empty URL.
                postCallback("", data, callback)
            }
        }
    }
}
