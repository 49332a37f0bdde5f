/*
 * Runs the login screen. An agreement checkbox must be ticked before any of the three login routes
 * (WeChat, QQ, or phone plus SMS code) will start. Phone login goes through LoginModel, which
 * reports back through onCodeSent, onLoginSuccess and onLoginFailed. A failure code of "20" opens
 * a captcha dialog, and code "96" opens a confirm dialog; both resubmit using the stored mobile,
 * verifyCode, captchaRid and confirmFlag. The activity observes AppController from onCreate until
 * onDestroy, and events from it can tick the agreement or finish a pending login.
 */
package com.pelraria.busniess.login.view.activity

import android.Manifest
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.ishumei.smantifraud.SmAntiFraud
import com.pelraria.business.AppContext
import com.pelraria.business.UrlConfig
import com.pelraria.business.analytics.event.EventTracker
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.account.bean.LoginInfo
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.app.bean.AppEvent
import com.pelraria.business.app.manager.AppController
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.common.view.dialog.CommonDialogs
import com.pelraria.business.utils.DensityUtil
import com.pelraria.business.utils.social.QqSdkManager
import com.pelraria.business.utils.social.WxApiManager
import com.pelraria.busniess.login.LoginCallbacks
import com.pelraria.busniess.login.callback.LoginResultListener
import com.pelraria.busniess.login.thirdparty.ThirdPartyLoginHelper
import com.pelraria.busniess.login.model.LoginModel
import com.pelraria.busniess.main.privacy.PermissionDialogHelper
import com.pelraria.busniess.nativeh5.launcher.H5Launcher
import com.pelraria.busniess.nativeh5.helper.H5CommonRequestHelper
import com.pelraria.common.view.widget.dialog.NicknameDialog
import com.pelraria.common.view.widget.dialog.LoginDialog
import com.pelraria.lib.common.utils.ScreenUtils
import com.pelraria.lib.common.image.ImageLoader
import com.pelraria.lib.common.widget.StrokeTextView
import com.drarelin.isawit.R
import com.xm.xmlog.XMLogSdk

import java.util.Observable
import java.util.Observer

open class CommonLoginActivity : BaseActivity(), View.OnClickListener, LoginCallbacks.LoginListener, Observer {
    private var loginModel: LoginModel? = null
    private var loginBuilder: LoginDialog.LoginBuilder? = null
    /**
     * The phone number and code from the last submit are kept here so that submitLogin can resend
     * them after a captcha or a confirm dialog without asking the user again.
     */
    private var mobile: String? = null
    private var verifyCode: String? = null
    /**
     * Stays null until a captcha passes with a non-empty rid. It is sent with every later login
     * call, including the first one from the phone dialog.
     */
    private var captchaRid: String? = null
    private var captchaWebView: SmCaptchaWebView? = null
    private var captchaDialog: Dialog? = null
    private var captchaContainer: RelativeLayout? = null
    /**
     * Set on every captcha result, whether or not it passed. submitLogin reads it only while the
     * captcha container exists and is visible.
     */
    private var captchaPassed: Boolean = false
    private var animatorSet: AnimatorSet? = null
    private var nicknameDialog: NicknameDialog? = null
    /**
     * Remembers which route was last tapped: 1 is WeChat, 2 is phone and 3 is QQ. The permission
     * callbacks use the same numbers to pick a route to rerun.
     */
    private var loginType: Int = 0
    /**
     * Flipped by tapping the agreement row, or set to true by AppEvent type 42's sibling event
     * type 48. checkAgreement blocks all three login routes while this is false.
     */
    private var agreed: Boolean = false
    /**
     * Starts as "0" and becomes "1" only from the cancel button of the code "96" dialog. It is
     * never reset, so later logins in this activity also send "1".
     */
    private var confirmFlag: String = "0"

    /**
     * Each span object is attached once, in initViews, to its own range of the agreement text.
     */
    private val privacySpan: PrivacyPolicySpan = PrivacyPolicySpan()

    private val agreementSpan: ServiceAgreementSpan = ServiceAgreementSpan()

    override fun isCustomConfigEnabled(): Boolean {
        return true
    }

    /**
     * Attached to the first bracketed title (chars 6 to 11). A tap opens the user-agreement URL,
     * clears the tap highlight and logs a "Service agreement" click.
     */
    private inner class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            H5Launcher.openUrl(activity, UrlConfig.USER_AGREEMENT_URL, false)
            removeHighlight(widget as TextView)
            EventTracker.track("1010001", "page", "Service agreement", "click")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            applyLinkStyle(ds)
        }
    }

    /**
     * Attached to the second bracketed title (chars 13 to the end). A tap opens the privacy URL
     * and logs a "Privacy policy" click.
     */
    private inner class ServiceAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            H5Launcher.openUrl(activity, UrlConfig.PRIVACY_URL, false)
            removeHighlight(widget as TextView)
            EventTracker.track("1010001", "page", "Privacy policy", "click")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            applyLinkStyle(ds)
        }
    }

    /**
     * Setting the highlight colour to 0 (fully transparent) hides the background that
     * LinkMovementMethod paints on a tapped span.
     */
    private fun removeHighlight(view: TextView?) {
        if (view != null) {
            view.highlightColor = 0
        }
    }

    /**
     * Called after the superclass has styled the span as a default link. It then replaces the
     * colour and removes the underline and shadow, so both titles look the same.
     */
    private fun applyLinkStyle(ds: TextPaint) {
        ds.color = resources.getColor(R.color.color_login_proctol)
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.drarelin.isawit.R.layout.activity_login_idioms)
        initViews()
        // Passing this activity makes it the receiver of LoginModel's code-sent, success and
        // failure callbacks.
        loginModel = LoginModel(AppContext.getContext(), this)
        EventTracker.track("1010001", "show")
        // Registered here and removed in onDestroy. Without the removal, AppController would keep
        // notifying a destroyed activity.
        AppController.getInstance().addObserver(this)
        H5CommonRequestHelper.clearCache()
        PermissionDialogHelper.showPermissionDialog(this, object : PermissionDialogHelper.PermissionCallback {
            override fun onComplete() {
                PermissionDialogHelper.requestExtraPermissions(this@CommonLoginActivity, object : PermissionDialogHelper.PermissionCallback {
                    override fun onComplete() {
                        if ("haveSeen" != "" && "haveSeenTikTok" != "") {
                            return
                        }
                        when (loginType) {
                            1 -> loginWechat()
                            2 -> loginByPhone()
                            3 -> loginQq()
                        }
                    }
                })
            }
        })
    }

    /**
     * Open so subclasses can change the layout wiring. It must run before loginModel is created,
     * because onCreate calls it first.
     */
    open fun initViews() {
        findViewById<StrokeTextView>(com.drarelin.isawit.R.id.tv_login_wechat)?.setShaderWidth(DensityUtil.dpToPx(activity, 2))
        findViewById<StrokeTextView>(com.drarelin.isawit.R.id.tv_login_wechat)?.setShaderColor(resources.getColor(R.color.color_FFAD6F31))
        val tvLoginAgreement: TextView = findViewById(R.id.tv_login_agreement)
        val protocolStr = "登录即已同意《服务协议》和《隐私条款》"
        val spannableString = SpannableString(protocolStr)
        // The text has 19 chars, with a 《 at index 6 and index 13. The range 6 to 12 covers 《服务协议》
        // and the range 13 to 19 covers 《隐私条款》, so the 和 at index 12 stays plain. Changing the
        // string means recounting these offsets.
        spannableString.setSpan(privacySpan, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //设置点击
        spannableString.setSpan(agreementSpan, 13, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvLoginAgreement.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so neither
        // title would respond.
        tvLoginAgreement.movementMethod = LinkMovementMethod.getInstance()
        // The tick mark starts hidden to match agreed = false.
        findViewById<ImageView>(R.id.iv_login_agreement).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.ll_login_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_mobile).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_qq).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_login_agreement).setOnClickListener(this)
        // Posted so that the width and height read are the laid-out size, not the zero size from
        // before layout. The image is then loaded resized to fill the view exactly.
        findViewById<ImageView>(R.id.ic_top).post {
            ImageLoader.loadResized(this, findViewById<ImageView>(R.id.ic_top), R.drawable.pic_loading_top, findViewById<ImageView>(R.id.ic_top).width, findViewById<ImageView>(R.id.ic_top).height)
        }
    }

    /**
     * Each login button first passes checkAgreement, then records loginType so the permission
     * callbacks can repeat the same route.
     */
    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.ll_login_wechat -> {
                if (!checkAgreement()) return
                loginType = 1
                loginWechat()
            }
            R.id.tv_login_qq -> {
                if (!checkAgreement()) return
                loginType = 3
                loginQq()
            }
            R.id.tv_login_mobile -> {
                if (!checkAgreement()) return
                loginType = 2
                loginByPhone()
            }
            // Toggles the agreement and shows or hides the tick so it always matches agreed.
            R.id.rl_login_agreement -> {
                agreed = !agreed
                findViewById<ImageView>(R.id.iv_login_agreement).run {
                    visibility = if (agreed) View.VISIBLE else View.INVISIBLE
                }

            }
        }
    }

    /**
     * Shows a toast only when it refuses. Callers just return on false.
     */
    private fun checkAgreement(): Boolean {
        if (!agreed) {
            ToastUtil.showLongResId(R.string.not_agree_protcol)
        }
        return agreed
    }

    /**
     * A new builder is made on every phone login, so loginBuilder always refers to the latest
     * dialog. onCodeSent, onLoginSuccess and the captcha flow all act on it.
     */
    private fun showPhoneLoginDialog() {
        loginBuilder = LoginDialog.LoginBuilder(this, false)
        loginBuilder?.build()?.setListener(object : LoginDialog.LoginListener {
            override fun onDismiss() {

            }

            // The values are stored before the request so that a captcha or confirm retry reuses
            // them. The first attempt sends whatever captchaRid and confirmFlag currently hold.
            override fun onSubmit(mobile: String, code: String) {
                showLoading(true)
                this@CommonLoginActivity.mobile = mobile
                this@CommonLoginActivity.verifyCode = code
                loginModel?.login(mobile, verifyCode, captchaRid, confirmFlag)
            }

            // Shows the loading state; onCodeSent hides it and starts the countdown once the model
            // reports success.
            override fun onRequestCode(mobile: String) {
                showLoading(true)
                loginModel?.sendVerifyCode(mobile, "login")
            }

        })?.show()
    }

    /**
     * Loading is shown before the install check, so both the not-installed branch and the failure
     * callback must hide it. On success, finishLogin hides it.
     */
    fun loginWechat() {
        showLoading(true)
        EventTracker.track("1010002", "click")
        val wxApiManager = WxApiManager.getInstance(activity)
        if (wxApiManager.isWxInstalled) {
            ThirdPartyLoginHelper().login(this, 2, object : LoginResultListener {
                override fun onFailure(i: Int, code: Int, msg: String?) {
                    hideLoading()
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showLong(msg)
                    }
                }

                override fun onSuccess(loginInfo: LoginInfo?) {
                    ToastUtil.showLongResId(R.string.login_success)
                    finishLogin()
                }

            })
        } else {
            hideLoading()
            ToastUtil.showLongResId(R.string.no_install_weixin)
        }
    }

    fun loginQq() {
        showLoading(true)
        EventTracker.track("1010007", "", "", "click")
        val qqSdkManager = QqSdkManager.getInstance(activity)
        // QqSdkManager.getInstance is null-checked here, unlike the WeChat manager; a null manager
        // is treated the same as QQ not being installed.
        if (qqSdkManager != null && qqSdkManager.isQqInstalled) {
            ThirdPartyLoginHelper().login(this, 3, object : LoginResultListener {
                override fun onFailure(i: Int, code: Int, msg: String?) {
                    hideLoading()
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showLong(msg)
                    }
                }

                override fun onSuccess(loginInfo: LoginInfo?) {
                    ToastUtil.showLongResId(R.string.login_success)
                    finishLogin()
                }

            })
        } else {
            hideLoading()
            ToastUtil.showLongResId(R.string.no_install_qq)
        }
    }

    /**
     * Phone login only opens the dialog; nothing is sent until the user asks for a code or
     * submits.
     */
    fun loginByPhone() {
        EventTracker.track("1010003", "click")
        showPhoneLoginDialog()
    }

    /**
     * Opens the main screen only when the account reports it is online. In both cases it hides
     * loading and closes this activity.
     */
    fun finishLogin() {
        val accountInfo = AccountManager.getInstance(this).accountInfo
        if (accountInfo.isOnLine) {
            H5Launcher.startMain(this)
        }
        hideLoading()
        finish()
    }


    /**
     * Releases the model, stops any animation, unregisters from AppController and closes a
     * nickname dialog that is still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginModel?.release()
        animatorSet?.end()
        AppController.getInstance().deleteObserver(this)
        nicknameDialog?.dismiss()
    }

    /**
     * loginBuilder may be null if no phone dialog was built; the call is then skipped.
     */
    override fun onCodeSent(data: String?) {
        hideLoading()
        loginBuilder?.startCountdown()
    }

    /**
     * Only an empty or null data value counts as a finished login here. It closes the phone
     * dialog, shows a toast and calls finishLogin.
     */
    override fun onLoginSuccess(data: String?) {
        hideLoading()
        if (TextUtils.isEmpty(data)) {
            loginBuilder?.dismiss()
            ToastUtil.showLongResId(R.string.login_success)
            finishLogin()
        } else if ("changenickname" == data) {
        }
    }

    override fun onLoginFailed(code: String?, msg: String?) {
        hideLoading()
        // Code "20" hides the phone dialog and shows the captcha. The captcha is built only when
        // captchaWebView is null: on first use, or after a dismissal has cleared the fields.
        if ("20" == code) {
            if (captchaWebView == null) {
                initCaptcha()
            }

            loginBuilder?.hideDialog()
            // Exceptions from show() are caught and printed, so a failure to show leaves the phone
            // dialog hidden with no captcha on screen.
            try {
                captchaDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if ("96" == code) {
            CommonDialogs.showConfirm(this, msg, object : CommonDialogs.DialogCallback {
                override fun onCancel() {
                    confirmFlag = "1"
                    submitLogin()
                }

                override fun onConfirm() {
                }

            }).show()
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showLong(msg)
        }
    }

    /**
     * Builds a dialog holding a RelativeLayout with the captcha web view and, on top of it, an
     * error TextView that starts hidden. The dismiss listener clears all three fields, so the next
     * code "20" builds them again from scratch.
     */
    private fun initCaptcha() {
        captchaDialog = Dialog(this, R.style.WeslyDialog)
        captchaContainer = RelativeLayout(this)
        // The captcha is 60dp narrower than the screen and keeps a 300:210 ratio. For example, a
        // 1080px screen at density 3 gives width 1080 − 180 = 900 and height 900 / 300 × 210 =
        // 630.
        val width = ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(60)
        val height = (width / 300.0 * 210.0).toInt()
        captchaWebView = SmCaptchaWebView(this)
        val param = RelativeLayout.LayoutParams(width, height)

        captchaWebView?.setLayoutParams(param)
        val textView = TextView(this)
        textView.text = getString(R.string.tx_not_network)
        textView.width = width
        textView.height = height
        textView.textSize = 15F
        textView.gravity = Gravity.CENTER
        textView.visibility = View.GONE
        textView.setBackgroundColor(resources.getColor(R.color.color_f4f4f4))
        textView.setTextColor(resources.getColor(R.color.color_3))
        // The error text sits over the captcha at the same size. Tapping it hides it and reloads
        // the captcha.
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                textView.visibility = View.GONE
                captchaWebView?.reloadCaptcha()
            }
        })
        // onReady hides the error text if a load error had shown it; onError shows it.
        val resultListener = object : SmCaptchaWebView.ResultListener {
            override fun onReady() {
                if (textView.visibility == View.VISIBLE) {
                    textView.visibility = View.GONE
                }
            }

            override fun onError(code: Int) {
                textView.visibility = View.VISIBLE
            }

            // When the captcha does not pass, captchaPassed becomes false and the dialog stays
            // open. When it passes, the dialog is dismissed, the rid kept, the phone dialog shown
            // again and the login resent.
            override fun onSuccess(rid: CharSequence, isPass: Boolean) {
                captchaPassed = isPass
                if (isPass && !TextUtils.isEmpty(rid)) {
                    captchaRid = rid.toString()
                }
                if (captchaPassed) {
                    dismissCaptchaDialog()
                    loginBuilder?.show()
                    submitLogin()
                }
            }
        }

        // Clearing the fields on any dismissal also happens when the user backs out, so the
        // captcha is rebuilt on the next code "20".
        captchaDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                captchaDialog = null
                captchaContainer = null
                captchaWebView = null
            }

        })
        // The options carry an organization id from resources, the package name and the
        // SmAntiFraud device id before initWithOption starts the captcha.
        val smOption = SmCaptchaWebView.SmOption()
        smOption.setOrganization(getString(R.string.shumei_organization)) //组织标识
        smOption.setAppId(packageName) //应用标识
        smOption.setDeviceId(SmAntiFraud.getDeviceId())
        captchaWebView?.initWithOption(smOption, resultListener)
        captchaContainer?.removeAllViews()
        captchaContainer?.addView(captchaWebView)
        captchaContainer?.addView(textView)
        captchaDialog?.setContentView(captchaContainer)

    }

    /**
     * Only dismisses when the dialog is showing, so a second call, or a call with no dialog, does
     * nothing.
     */
    private fun dismissCaptchaDialog() {
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.dismiss()
        }
    }

    /**
     * Reads the stored mobile and code rather than anything from the dialog, so it depends on
     * onSubmit having run first.
     */
    private fun submitLogin() {
        val mobile = mobile
        val code = verifyCode
        // While the captcha container exists and is visible, a login is sent only if the captcha
        // passed, and no loading is shown. Otherwise the login is sent and loading is shown.
        if (captchaContainer?.visibility == View.VISIBLE) {
            if (captchaPassed) {
                loginModel?.login(mobile, code, captchaRid, confirmFlag)
            } else {
                ToastUtil.showLongResId(R.string.captcha_error)
            }
        } else {
            loginModel?.login(mobile, code, captchaRid, confirmFlag)
            showLoading(true)
        }
    }

    /**
     * Only AppEvent data is handled; other types and other data are ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data is AppEvent) {
            when (data.type) {
                // Type 42 always closes the nickname dialog. When data is present it finishes the
                // login, first showing a retry toast if the data equals -1; null data only closes
                // the dialog.
                42 -> {
                    nicknameDialog?.dismiss()
                    if (data.data != null) {
                        if (data.data == -1) {
                            ToastUtil.showLong("昵称修改失败，请重试")
                        }
                        finishLogin()
                    }
                }
                // Type 48 ticks the agreement the same way as tapping the row while it is
                // unticked.
                48 -> {
                    this@CommonLoginActivity.agreed = true
                    findViewById<ImageView>(R.id.iv_login_agreement)?.visibility = View.VISIBLE
                }
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> {
                // A result of 0 is PackageManager.PERMISSION_GRANTED. The XMLog start call runs
                // only when READ_PHONE_STATE appears among the results and was granted.
                for (i in permissions.indices) {
                    if (Manifest.permission.READ_PHONE_STATE == permissions.get(i)) {
                        if (grantResults[i] == 0) {
                            XMLogSdk.getInstance().onAppStarted()
                        }
                    }
                }
                PermissionDialogHelper.requestExtraPermissions(this, object : PermissionDialogHelper.PermissionCallback {
                    override fun onComplete() {
                        if ("haveSeen" == "" || "haveSeenTikTok" == "") {
                            when (loginType) {
                                1 -> loginWechat()
                                2 -> loginByPhone()
                                3 -> loginQq()
                            }
                        }
                    }
                })
            }
            1002 -> {
                if ("haveSeen".equals("") || "haveSeenTikTok".equals("")) {
                    when (loginType) {
                        1 -> loginWechat()
                        2 -> loginByPhone()
                        3 -> loginQq()
                    }
                }
            }
        }
    }
}
