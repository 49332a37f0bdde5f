/*
 * Runs the user profile screen: it shows nickname, avatar, invite code, coin balance, today's
 * friend count and badges, and routes taps to settings, dialogs, H5 pages and other activities.
 * onCreate sets up the views, registers the activity as an observer on AppController and starts
 * the loaders. Unless the verify-code switch is on, it also loads an ad. onResume refreshes the
 * account and balance views each time the screen returns. Messages fetched at startup are kept in
 * msgList, which drives both the unread dot and the message list dialog. App events arriving
 * through update trigger refreshes or close the screen, and onDestroy releases the loader
 * callbacks and unregisters the observer.
 */
package com.pelraria.busniess.ktccy.activity

import android.content.Context
import android.os.Bundle
import android.shadow.branch.helper.UserBigImageAdHelper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelraria.business.StringUtils
import com.pelraria.business.UrlConfig
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.bean.AppEvent
import com.pelraria.business.app.manager.AppController
import com.pelraria.business.app.util.AppCommonParams
import com.pelraria.business.analytics.event.EventTracker
import com.pelraria.business.common.loader.CCCLoader
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.common.view.widget.CircularWithBoxImage
import com.pelraria.business.utils.FontUtils
import com.pelraria.busniess.ktccy.adapter.BadgeAdapter
import com.pelraria.busniess.ktccy.model.GoldInfoLoader
import com.pelraria.busniess.ktccy.model.InviteCodeRedeemer
import com.pelraria.busniess.ktccy.model.MessageLoader
import com.pelraria.busniess.ktccy.model.ShareLinkLoader
import com.pelraria.busniess.ktccy.model.TaskBadgeLoader
import com.pelraria.busniess.ktccy.bean.BadgeBean
import com.pelraria.busniess.ktccy.bean.MsgData
import com.pelraria.busniess.ktccy.balance.BalanceManager
import com.pelraria.busniess.ktccy.dialog.MsgDetailDialog
import com.pelraria.busniess.ktccy.dialog.MsgListDialog
import com.pelraria.busniess.main.view.dialog.InviteCodeDialog
import com.pelraria.busniess.nativeh5.launcher.H5Launcher
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch
import com.pelraria.lib.common.utils.ActivityUtils
import com.pelraria.lib.common.utils.ClipboardUtils
import com.pelraria.lib.common.image.ImageLoader
import com.drarelin.isawit.R
import com.fenvenex.shadow.mediation.source.NativeSource
import java.util.Observable
import java.util.Observer

/**
 * Acts as its own click listener, badge callback, invite-code submit listener and AppController
 * observer, so results from those sources all come back into this activity.
 */
class UserCenterActivity : BaseActivity(), View.OnClickListener,
    TaskBadgeLoader.BadgeCallback, InviteCodeDialog.InviteSubmitListener, Observer {

    private var presenter: GoldInfoLoader? = null
    private var dataManager: ShareLinkLoader? = null
    /**
     * Redeems invite codes in onSubmit. Its callback is cleared and the reference nulled in
     * onDestroy, after which onSubmit does nothing.
     */
    private var coinManager: InviteCodeRedeemer? = null
    private var msgHelper: MessageLoader? = null
    private var accountHelper: TaskBadgeLoader? = null

    /**
     * A new dialog is built on every tap of tv_invite, and this field keeps the latest one.
     */
    private var messageDialog: InviteCodeDialog? = null
    private var badgeAdapter: BadgeAdapter? = null
    /**
     * Stays null until MessageLoader delivers. The message list dialog and its dismiss listener
     * read it to decide whether to show the unread dot.
     */
    private var msgList: List<MsgData>? = null
    /**
     * Assigned from outside through setEmbeddedMaterial. It receives resume and focus-loss calls
     * from this activity's lifecycle.
     */
    private var embeddedMaterial: NativeSource? = null
    private var adHelper: UserBigImageAdHelper? = null

    companion object Launcher {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, UserCenterActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usercenter)
        initViews()
        // Paired with deleteObserver in onDestroy, so update only receives events while the
        // activity is alive.
        AppController.getInstance().addObserver(this)
        initPresenters()
        // When the verify-code switch is on, no ad is loaded, and initViews also hides the
        // withdraw, invite and badge sections.
        if (!VerifyCodeSwitch.isEnabled()) {
            loadAd()
        }
        EventTracker.track("4010001", "page", "", "show")
    }

    private fun initViews() {
        val ctx: Context = this

        // Badges are laid out three per row.
        findViewById<RecyclerView>(R.id.rv_badge).layoutManager = GridLayoutManager(ctx, 3)
        badgeAdapter = BadgeAdapter(ctx)
        findViewById<RecyclerView>(R.id.rv_badge).adapter = badgeAdapter

        findViewById<TextView>(R.id.tv_my_coins).typeface = FontUtils.getTypeface(ctx)
        findViewById<TextView>(R.id.tv_friends_number).typeface = FontUtils.getTypeface(ctx)
        findViewById<TextView>(R.id.tv_invitecode).typeface = FontUtils.getTypeface(ctx)

        // The bind entry is shown only for guest accounts.
        findViewById<TextView>(R.id.tv_bind)?.visibility =
            if (AppCommonParams.isGuest()) View.VISIBLE else View.GONE

        if (VerifyCodeSwitch.isEnabled()) {
            findViewById<RelativeLayout>(R.id.rl_with_draw).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_invite_friend).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_badge).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_badge).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_setting)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_with_draw)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invite)?.setOnClickListener(this)

        val inviteFriendLayout = findViewById<RelativeLayout>(R.id.rl_invite_friend)
        inviteFriendLayout.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_invitecode)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invitecode_copy)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_more_badge).setOnClickListener(this)
    }

    /**
     * Returns true as soon as any message has isSta false. The message dialog sets isSta to true
     * when a message is opened, so for example [read, unread] gives true and [read, read] gives
     * false. An empty list gives false.
     */
    private fun hasUnread(msgs: List<MsgData>?): Boolean {
        if (msgs?.isNotEmpty()!!) {
            for (msg in msgs) {
                if (!msg.isSta) return true
            }
        }
        return false
    }

    private fun initPresenters() {
        presenter = GoldInfoLoader()
        dataManager = ShareLinkLoader()
        coinManager = InviteCodeRedeemer()
        msgHelper = MessageLoader()
        accountHelper = TaskBadgeLoader()

        CCCLoader.getInstance().load()
        // Stores the list for the message dialog and shows the new-message dot only if something
        // is unread.
        msgHelper?.loadMessages(object : MessageLoader.MessageCallback {
            override fun onMessagesLoaded(messages: List<MsgData>) {
                msgList = messages
                findViewById<View>(R.id.view_new_msg).visibility =
                    if (hasUnread(messages)) View.VISIBLE else View.GONE
            }
        })
        // Results come back through onBadgesLoaded, because this activity is passed as the
        // callback.
        accountHelper?.loadBadges(this)
    }

    private fun loadAd() {
        adHelper = UserBigImageAdHelper(this)
        adHelper?.loadAd()
    }

    override fun onResume() {
        super.onResume()
        // The invite entry is hidden once the account is invited or is a guest. Because this check
        // runs on every resume, a redemption made elsewhere is reflected when the user returns.
        findViewById<TextView>(R.id.tv_invite)?.visibility =
            if (AccountManager.getInstance(this).isInvited() || AppCommonParams.isGuest()) View.GONE else View.VISIBLE
        refreshUserInfo()
        refreshCoins()
        embeddedMaterial?.onResume()
    }

    override fun onPause() {
        super.onPause()
        embeddedMaterial?.onFocusChanged(false)
    }

    private fun refreshUserInfo() {
        val accountData = AccountManager.getInstance(this)

        findViewById<TextView>(R.id.tv_nickname)?.text = accountData.getNickname()
        ImageLoader.loadImageWithPlaceholder(this, findViewById<CircularWithBoxImage>(R.id.iv_head), accountData.getAvatar(), R.drawable.ic_default_head)

        findViewById<TextView>(R.id.tv_invitecode)?.let { tv ->
            val resId = if (AppCommonParams.isGuest()) R.string.string_id else R.string.invite_code
            tv.text = String.format(StringUtils.getStringById(resId), accountData.getInviteCode())
        }
        findViewById<LinearLayout>(R.id.ll_invitecode)?.visibility = View.VISIBLE
    }

    private fun refreshCoins() {
        BalanceManager.requestBalance(object : BalanceManager.BalanceCallback {
            // Only the first amount is written to tv_my_coins.
            override fun callback(coins: Int, coins1: Int) {
                findViewById<TextView>(R.id.tv_my_coins)?.text = coins.toString()
            }
        })
    }

    /**
     * Each loader's callback is cleared before its reference is dropped. The observer registered
     * in onCreate is removed here too, so later app events no longer reach this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter = null
        dataManager?.clearListener()
        dataManager = null
        coinManager?.clearCallback()
        coinManager = null
        msgHelper?.clearCallback()
        msgHelper = null
        accountHelper?.release()
        accountHelper = null
        AppController.getInstance().deleteObserver(this)
        EventTracker.track("4010001", "page", "", "close")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> finish()
            R.id.iv_setting -> {
                ActivityUtils.startActivity(this, SettingActivity::class.java)
                EventTracker.track("4010011", "click")
            }
            R.id.iv_message -> {
                showMessageDialog()
                EventTracker.track("4010009", "click")
            }
            R.id.tv_invite -> {
                // The activity is registered as the submit listener, so an entered code reaches
                // onSubmit.
                messageDialog = InviteCodeDialog(this, R.style.WeslyBlackDialog)
                messageDialog?.setOnSubmitListener(this)
                messageDialog?.show()
                EventTracker.track("4010002", "click")
            }
            R.id.ll_more_badge -> {
                // Publishes state 45 to AppController observers and then closes this screen.
                AppController.getInstance().publishState(45)
                EventTracker.track("4010008", "click")
                finish()
            }
            R.id.tv_invitecode, R.id.tv_invitecode_copy -> {
                // The success toast appears only when the copy reports success, but the click is
                // tracked either way.
                if (ClipboardUtils.copyText(mContext, AccountManager.getInstance(mContext).getInviteCode())) {
                    ToastUtil.showLongResId(R.string.copy_suscess)
                }
                EventTracker.track("4010004", "click")
            }
            R.id.rl_invite_friend -> {
                openHelpPage()
                EventTracker.track("4010005", "click")
            }
            R.id.rl_with_draw -> {
                openAgreementPage()
                EventTracker.track("4020001", "click")
            }
            R.id.tv_bind -> ActivityUtils.startActivity(this, BindActivity::class.java)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Events arriving after the activity becomes invalid are ignored.
        if (isInvalid()) return
        if (arg is AppEvent) {
            when (arg.type) {
                // Type 6 closes the screen, types 12, 16 and 20 redraw the account info, and type
                // 21 reloads the balance. Any other type or non-AppEvent argument is ignored.
                6 -> finish()
                12,
                16,
                20 -> refreshUserInfo()
                21 -> refreshCoins()
            }
        }
    }

    override fun onSubmit(code: String) {
        // After onDestroy coinManager is null, so no loading indicator is shown and no request is
        // made. Otherwise the loading indicator stays up until one of coinListener's methods hides
        // it.
        coinManager?.let {
            showLoading()
            it.redeemCode(code, coinListener)
        }
    }

    /**
     * On success it hides the invite entry, marks the account invited so that later onResume calls
     * keep the entry hidden, and adds the redeemed amount to the "coin" balance. On failure it
     * only removes the loading indicator.
     */
    private val coinListener = object : InviteCodeRedeemer.RedeemCallback {
        override fun onRedeemSuccess(coins: Int) {
            hideLoading()
            findViewById<TextView>(R.id.tv_invite)?.visibility = View.GONE
            AccountManager.getInstance(this@UserCenterActivity).setInvited(true)
            BalanceManager.increaseBalance("coin", coins)
        }

        override fun onRedeemFailed() = hideLoading()
    }

    /**
     * Lets outside code attach the native ad source whose lifecycle this activity forwards in
     * onResume and onPause.
     */
    fun setEmbeddedMaterial(material: NativeSource) {
        this.embeddedMaterial = material
    }

    /**
     * A null badge list leaves the adapter unchanged, while the friend count is updated every
     * time.
     */
    override fun onBadgesLoaded(badges: List<BadgeBean>?, todayFriends: Int) {
        badges?.let { badgeAdapter?.setBadges(it) }
        findViewById<TextView>(R.id.tv_friends_number).text = todayFriends.toString()
    }

    override fun isImmersive() = true

    private fun openHelpPage() {
        // Any exception from building or opening the URL is swallowed, so a failure leaves the
        // user on this screen with no message.
        try {
            H5Launcher.openUrl(this, StringUtils.appendParam(UrlConfig.SONG_CLUB_URL, "f=2&qid=xxccenter"), false)
        } catch (e: Exception) {
        }
    }

    private fun openAgreementPage() {
        try {
            // Passes an empty parameter string to appendParam, so no parameters are added here
            // beyond what that helper does.
            H5Launcher.openUrl(this, StringUtils.appendParam(UrlConfig.WITHDRAW_PAGE_URL, ""), false)
        } catch (e: Exception) {
        }
    }

    private fun showMessageDialog() {
        MsgListDialog.MsgListDialogBuilder()
            .setMessages(msgList)
            .setListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each list item carries its MsgData in the view tag.
                    val msg = v?.tag as? MsgData
                    // The "see" report is sent only the first time an unread message is opened.
                    // The message is then marked read, so reopening it sends nothing more.
                    if (!msg?.isSta!!) {
                        msgHelper?.reportMessage(msg.id, "see")
                    }
                    msg.isSta = true
                    MsgDetailDialog.MsgDetailDialogBuilder()
                        .setMsgData(msg)
                        .build(this@UserCenterActivity)
                        .show()
                }
            })
            .build(this)
            .apply {
                // Messages may have been marked read while the list was open, so the unread dot is
                // recomputed from msgList when the dialog closes.
                setOnDismissListener {
                    msgList?.let {
                        this@UserCenterActivity.findViewById<View>(R.id.view_new_msg).visibility =
                            if (hasUnread(it)) View.VISIBLE else View.GONE
                    }
                }
            }.show()
    }
}
