/*
 * Shows a seven-day sign-in grid and one action button, whose job depends on the bound
 * SignInConfigBean: claim today's reward, watch a reward video to double it, or close. The caller
 * binds a config with bindSignInConfig. onCreate and bindSignInConfig both style the button from
 * todayIsSign and isGetDouble, and the inner SignInAdapter styles each cell from signNum and each
 * entry's is_sign. A claim goes through requestSignReward, which posts to SIGN_URL, publishes an
 * event, refreshes the balance and marks today signed. A double goes through showRewardVideo and
 * requestDoubleReward, which hand the result to a DoubleCoinDialog. Network failures and video
 * failures show toasts posted through MainHandler.
 */
package com.pelraria.common.view.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.shadow.branch.RewardVideoHelper
import android.shadow.branch.helper.DialogAdViewHelper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelraria.business.AppContext
import com.pelraria.business.UrlConfig
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.bean.CommonBean
import com.pelraria.business.app.bean.AppEvent
import com.pelraria.business.app.manager.AppController
import com.pelraria.business.app.util.AppCommonParams
import com.pelraria.business.analytics.event.EventTracker
import com.pelraria.business.encrypt.AppSettings
import com.pelraria.business.network.HttpCallback
import com.pelraria.business.network.HttpClient
import com.pelraria.business.utils.FontUtils
import com.pelraria.busniess.ktccy.balance.BalanceManager
import com.pelraria.common.bean.SignInBean
import com.pelraria.common.bean.SignInCfgDetailBean
import com.pelraria.common.bean.SignInConfigBean
import com.pelraria.common.entity.ShowAdDiaEntity
import com.pelraria.common.view.widget.SignInRewards
import com.pelraria.lib.common.utils.GsonUtil
import com.pelraria.lib.common.utils.MainHandler
import com.pelraria.lib.common.utils.ScreenUtils
import com.pelraria.lib.common.widget.StrokeTextView
import com.drarelin.isawit.R
import com.fenvenex.shadow.mediation.api.RewardVideoListener
import com.fenvenex.shadow.mediation.source.LoadResult
import com.fenvenex.shadow.mediation.source.NativeSource
import com.fenvenex.shadow.mediation.source.RewardVideoError
import com.fenvenex.shadow.widget.AdStrokeTextView
import org.json.JSONException
import org.json.JSONObject

class SignInDialog(val activity: Activity, theme: Int) : Dialog(activity, theme), View.OnClickListener {
    /**
     * Holds config.config from the last bindSignInConfig call.
     */
    private var signInList: List<SignInCfgDetailBean>? = null
    /**
     * Bound state for both the button and the grid, set only through bindSignInConfig. The same
     * object is handed to the adapter, so the in-place changes made by markSignedToday are seen by
     * both.
     */
    var signInConfig: SignInConfigBean? = null
        private set
    /**
     * Created in updateSignButton from onCreate and null until then, so calls made before onCreate
     * go through ?. and do nothing.
     */
    private var adapter: SignInAdapter? = null
    /**
     * Replaced by a new helper on every show call.
     */
    private var adViewHelper: DialogAdViewHelper? = null
    /**
     * Optional NativeSource, set by setRewardListener, that is told about each window focus gain.
     */
    private var rewardListener: NativeSource? = null
    private var firstFocus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_signin)
        // Widens the window to the full screen width and match-parent height before the button and
        // grid are built from dialog_signin.
        val lp = window.attributes
        lp.width = ScreenUtils.getScreenWidth(context)
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        updateSignButton()
    }

    /**
     * Picks one of three button looks. If today is not signed, it shows the claim text with no
     * video icon. If today is signed but the double is not taken, it shows the double text with
     * the video icon. Otherwise it shows the grey finished look. With no config bound, nothing is
     * styled. The same three-way choice is repeated in bindSignInConfig and markSignedToday, so a
     * change to one look must be made in all three places.
     */
    private fun updateSignButton() {
        signInConfig?.let { config ->
            if (!config.todayIsSign) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_right_now))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else if (!config.isGetDouble) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_double))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_over))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_505050))
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_gray)
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
            }
        }

        // With four columns, positions 0-3 fill the first row and 4-6 the second.
        val manager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_signin)?.layoutManager = manager
        // A fresh adapter is built from whatever config is bound at this point. A config bound
        // later reaches it through updateData.
        adapter = SignInAdapter(context, signInConfig)
        findViewById<RecyclerView>(R.id.rv_signin)?.adapter = adapter
        findViewById<FrameLayout>(R.id.fl_sign).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_sign_close)?.setOnClickListener(this)
    }

    /**
     * The sign button acts on state. If today is unsigned, it requests the sign reward and tracks
     * day signNum+1. If today is signed and the double is still open, it starts the reward video.
     * Otherwise it closes the dialog. Example: signNum 2 with todayIsSign false posts the sign
     * request and tracks Day3.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_sign -> {
                if (signInConfig != null && !signInConfig!!.todayIsSign) {
                    requestSignReward()
                    EventTracker.track(
                        "1030005", "page",
                        "Day${signInConfig?.signNum?.plus(1)}", "click"
                    )
                    return
                }
                signInConfig?.let { config ->
                    if (!config.isGetDouble) {
                        showRewardVideo(config.signNum)
                        EventTracker.track("1030006", "page", "Day${config.signNum + 1}", "click")
                        return
                    }
                }
                // Reached when no config is bound or when both the sign and the double are done.
                dismiss()
            }
            R.id.iv_sign_close -> dismiss()
        }
    }

    /**
     * Does nothing while the host activity is finishing. After showing, each call publishes state
     * 46 and starts loading an ad for the BigSign key, with this dialog passed to the helper.
     */
    override fun show() {
        if (activity.isFinishing) return
        super.show()
        AppController.getInstance().publishState(46)
        adViewHelper = DialogAdViewHelper(this, "BigSign")
        adViewHelper!!.loadAd(this)
    }

    /**
     * Mutates the config it is given. When today is already signed, signNum is moved back one
     * slot, wrapping below 0 to 6, the last of the seven cells. The grid compares signNum with
     * each position, so it then points one cell earlier. Example: signNum 3 becomes 2, and 0
     * becomes 6. Binding the same object twice steps it back twice.
     */
    fun bindSignInConfig(config: SignInConfigBean) {
        if (config.todayIsSign) {
            config.signNum -= 1
            if (config.signNum < 0) {
                config.signNum = 6
            }
        }
        signInConfig = config
        signInList = config.config
        // Refreshes an adapter that already exists. Before onCreate the adapter is null, and
        // onCreate reads signInConfig itself, so binding works before or after the dialog is
        // created.
        adapter?.updateData(config)
        signInConfig?.let { cfg ->
            if (!cfg.todayIsSign) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_right_now))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else if (!cfg.isGetDouble) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_double))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setText(activity.resources.getString(R.string.sign_over))
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_505050))
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_gray)
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns 0 when no config is bound. After bindSignInConfig it returns the adjusted index.
     */
    fun getSignNum(): Int {
        return signInConfig?.signNum ?: 0
    }

    /**
     * Plays a reward video under the RVSignReward key. Only a successful completion calls
     * requestDoubleReward, using the signNum captured at click time. An unsuccessful result and an
     * error both show the same toast.
     */
    private fun showRewardVideo(signNum: Int) {
        RewardVideoHelper().loadRewardVideo(
            activity,
            "RVSignReward",
            object : RewardVideoListener {
                override fun onComplete(result: LoadResult?) {
                    if (result?.isSuccess()!!) {
                        requestDoubleReward(signNum)
                    } else {
                        showToast("视频消失了～")
                    }
                }

                override fun onError(error: RewardVideoError) {
                    showToast("视频消失了～")
                }
            }
        )
    }

    /**
     * Called from the double-reward response. It dismisses this dialog first, then 100 ms later
     * opens a DoubleCoinDialog with the three values, but only if the activity has not been
     * destroyed by then.
     */
    fun showDoubleCoinDialog(bonus: Int, strength: Int, imgUrl: Int) {
        dismiss()
        MainHandler.getInstance().postDelayed({
            if (activity != null && !activity.isDestroyed) {
                val dialog = DoubleCoinDialog(activity)
                dialog.showReward(bonus, strength, imgUrl)
                dialog.show()
            }
        }, 100)
    }

    /**
     * Posts the account token, the slot index and a multiplier of 2 to SIGN_DOUBLE_URL. Unlike
     * requestSignReward, the map does not start from the common parameters. An empty reply and a
     * JSON error both end silently. Only a transport failure shows a toast.
     */
    fun requestDoubleReward(signNum: Int) {
        val params: MutableMap<String, String> = java.util.HashMap()
        params["lt"] = AppCommonParams.getAccountToken()
        params["signNum"] = signNum.toString()
        params["multi"] = "2"
        HttpClient.postJava(UrlConfig.SIGN_DOUBLE_URL, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                if (TextUtils.isEmpty(result)) return
                val resultStr = AppSettings.decrypt(result)
                try {
                    val jsonObject = JSONObject(resultStr)
                    // optString turns a numeric code 0 into "0", so a code sent as a string or as
                    // a number both match.
                    if ("0" == jsonObject.optString("code") &&
                        jsonObject.optJSONObject("data") != null
                    ) {
                        val bonus = jsonObject.optJSONObject("data")!!.optInt("bonus")
                        val strength = jsonObject.optJSONObject("data")!!.optInt("strength")
                        // The num field of data is passed on as the third argument of showReward.
                        val imgUrl = jsonObject.optJSONObject("data")!!.optInt("num")
                        showDoubleCoinDialog(bonus, strength, imgUrl)
                        // Both branches end in publishState(39). With coins, CoinRewardCallback
                        // publishes it once the balance request answers. With only strength, it is
                        // published at once. With neither, nothing is published, though the dialog
                        // still opens.
                        if (bonus > 0) {
                            BalanceManager.requestBalance(CoinRewardCallback())
                        } else if (strength > 0) {
                            AppController.getInstance().publishState(39)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(result: String?) {
                showToast("视频消失了～")
            }
        })
    }

    /**
     * Posts a ToastRunnable through MainHandler instead of showing the toast directly. This way
     * the network and video callbacks can call it no matter which thread they run on.
     */
    private fun showToast(toast: String) {
        MainHandler.getInstance().post(ToastRunnable(toast))
    }

    /**
     * Updates the bound config in place after a successful sign. The entry at signNum gets is_sign
     * 1, and todayIsSign becomes true, so the button takes the double look or the finished look.
     * bindItem reads that entry's is_sign only once signNum has moved off the cell, and then draws
     * it with the double badge. An index at or past the list size skips the entry update. Only
     * cell signNum is redrawn.
     */
    private fun markSignedToday() {
        signInConfig?.let { config ->
            val todaySignNum = config.signNum
            val configList = config.config
            if (todaySignNum < configList!!.size) {
                configList[todaySignNum]?.is_sign = 1
            }
            config.todayIsSign = true
            if (!config.todayIsSign) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.text = activity.resources.getString(R.string.sign_right_now)
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else if (!config.isGetDouble) {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.text = activity.resources.getString(R.string.sign_double)
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_c87100))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_light)
            } else {
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.text = activity.resources.getString(R.string.sign_over)
                findViewById<AdStrokeTextView>(R.id.tv_sign_state)?.setShaderColor(activity.resources.getColor(com.pelraria.business.R.color.color_505050))
                findViewById<ImageView>(R.id.iv_video)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_sign)?.setBackgroundResource(R.drawable.bg_sign_btn_gray)
            }
            adapter?.notifyItemChanged(todaySignNum)
        }
    }

    fun setRewardListener(rewardListener: NativeSource?) {
        this.rewardListener = rewardListener
    }

    /**
     * Every focus gain is forwarded to rewardListener as onFocusChanged(true), not only the first
     * one. Focus losses are not forwarded.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && firstFocus) {
            firstFocus = false
        }
        if (hasFocus) {
            rewardListener?.onFocusChanged(true)
        }
    }

    /**
     * Starts from a copy of the common parameters plus the account token, then posts to SIGN_URL.
     * The decrypted reply is parsed with SignInBeanType. A null bean or null data ends silently,
     * and a non-zero code or an unbound config does nothing.
     */
    private fun requestSignReward() {
        val params: MutableMap<String, String> = HashMap(AppCommonParams.getCommonParams())
        val accountManager = AccountManager.getInstance(AppContext.getContext())
        params["lt"] = accountManager.getAccountToken()
        HttpClient.postJava(
            UrlConfig.SIGN_URL,
            params,
            object : HttpCallback {
                override fun onSuccess(result: String?) {
                    if (TextUtils.isEmpty(result)) {
                        return
                    }
                    val resultStr = AppSettings.decrypt(result)
                    val signInBeanCommonBean: CommonBean<SignInBean>? =
                        GsonUtil.fromJson(resultStr, SignInBeanType().type) as CommonBean<SignInBean>?
                    if (signInBeanCommonBean == null || signInBeanCommonBean.data == null) {
                        return
                    }
                    // On success the steps run in this order: dismiss, publish an event of type 36
                    // carrying bonus and strength, refresh the balance through SignRewardCallback,
                    // then mark today signed. In the entity, the last argument is "2" while the
                    // double is still open and "1" once it is taken, and the third is 0 here.
                    if (signInBeanCommonBean.code == 0 && signInConfig != null) {
                        this@SignInDialog.dismiss()
                        val msg = AppEvent()
                        msg.setType(36)
                        val bonus = signInBeanCommonBean.data!!.bonus
                        val strength = signInBeanCommonBean.data!!.strength
                        val type: String = if (!signInConfig!!.isGetDouble) {
                            "2"
                        } else {
                            "1"
                        }
                        msg.setData(ShowAdDiaEntity(bonus, strength, 0, "BigSignReward", type))
                        AppController.getInstance().publish(msg)
                        BalanceManager.requestBalance(SignRewardCallback())
                        markSignedToday()
                    }
                }

                override fun onFailure(result: String?) {
                    showToast("获取签到奖励失败")
                }
            }
        )
    }

    /**
     * Always shows seven cells, whatever the list length. Position 6 uses the big layout with two
     * reward slots, and the others use the small layout. The adapter keeps its own config
     * reference, which updateData replaces.
     */
    inner class SignInAdapter(private var context: Context, private var signInConfig: SignInConfigBean?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds the views both layouts share, so bindItem can set the date and state backgrounds
         * without knowing the holder type. itemView must be non-null.
         */
        abstract inner class BaseSignViewHolder(itemView: View?) :
            RecyclerView.ViewHolder(itemView!!) {
            //下排ImageView背景
            var belowBg: ImageView? = null

            //上排ImageView背景
            var aboveBg: ImageView? = null

            //Date文本
            var dateText: TextView? = null

            //翻倍文本
            var doubleStateText: TextView? = null
        }

        /**
         * Looks up the single-reward views and gives the amount text the app font and a stroke of
         * width 6, once per holder rather than on every bind.
         */
        inner class SmallSignViewHolder(itemView: View?) :
            BaseSignViewHolder(itemView) {
            //币的图片
            var coinIcon: ImageView? = null

            //奖励数量
            var rewardNumText: StrokeTextView? = null

            init {
                belowBg = itemView?.findViewById(R.id.iv_below_bg)
                aboveBg = itemView?.findViewById(R.id.iv_above_bg)
                coinIcon = itemView?.findViewById(R.id.ic_sign_coin)
                dateText = itemView?.findViewById(R.id.tv_sign_date)
                doubleStateText = itemView?.findViewById(R.id.tv_state_double)
                rewardNumText = itemView?.findViewById(R.id.tv_reward_num)
                rewardNumText?.setTypeface(FontUtils.getTypeface(activity))
                rewardNumText?.setShaderWidth(6)
                rewardNumText?.setShaderColor(activity.resources.getColor(R.color.color_sign_coin_num_stroke))
            }
        }

        /**
         * Like the small holder, but with two reward slots, each with its own layout, icon and
         * amount, so the last cell can show up to two rewards.
         */
        inner class BigSignViewHolder(itemView: View?) :
            BaseSignViewHolder(itemView) {
            //币的图片
            var coinIcon1: ImageView? = null
            var coinIcon2: ImageView? = null

            //奖励数量
            var rewardNum1: StrokeTextView? = null
            var rewardNum2: StrokeTextView? = null

            //奖励布局
            var rewardType1Layout: RelativeLayout? = null
            var rewardType2Layout: RelativeLayout? = null

            init {
                belowBg = itemView?.findViewById(R.id.iv_below_bg)
                aboveBg = itemView?.findViewById(R.id.iv_above_bg)
                coinIcon1 = itemView?.findViewById(R.id.ic_sign_coin1)
                coinIcon2 = itemView?.findViewById(R.id.ic_sign_coin2)
                dateText = itemView?.findViewById(R.id.tv_sign_date)
                doubleStateText = itemView?.findViewById(R.id.tv_state_double)
                rewardNum1 = itemView?.findViewById(R.id.tv_reward_num1)
                rewardNum2 = itemView?.findViewById(R.id.tv_reward_num2)
                rewardType1Layout = itemView?.findViewById(R.id.rl_reward_type1)
                rewardType2Layout = itemView?.findViewById(R.id.rl_reward_type2)
                rewardNum1?.setTypeface(FontUtils.getTypeface(activity))
                rewardNum2?.setTypeface(FontUtils.getTypeface(activity))

                rewardNum1?.setShaderWidth(6)
                rewardNum1?.setShaderColor(activity.resources.getColor(R.color.color_sign_coin_num_stroke))

                rewardNum2?.setShaderWidth(6)
                rewardNum2?.setShaderColor(activity.resources.getColor(R.color.color_sign_coin_num_stroke))
            }
        }

        /**
         * Every holder comes from createItemView, so this cast to BaseSignViewHolder holds.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as BaseSignViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemView(parent, viewType)
        }

        fun updateData(signInConfig: SignInConfigBean) {
            // 重置新的签到配置信息
            this.signInConfig = signInConfig
            notifyDataSetChanged()
        }

        /**
         * viewType 1 gets the small layout and holder, and any other value gets the big ones,
         * matching getItemViewType.
         */
        fun createItemView(parent: ViewGroup, viewType: Int): BaseSignViewHolder {
            val view = if (viewType == 1) {
                LayoutInflater.from(context).inflate(R.layout.layout_grid_sigin, parent, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.layout_grid_sigin_big, parent, false)
            }
            val holder = if (viewType == 1) {
                SmallSignViewHolder(view)
            } else {
                BigSignViewHolder(view)
            }
            return holder
        }

        /**
         * Sets the reward icons and amounts, then the day label, then the state background. When
         * config.config is present, it needs at least seven entries, because get is called for
         * each position 0-6.
         */
        fun bindItem(holder: BaseSignViewHolder, position: Int) {
            val item = signInConfig?.config?.get(position)
            // Coin icon tiers by day index; day 7 (index 6) has the highest.
            var rewardIc = if (position == 6) {
                R.drawable.ic_5_coin
            } else if (position >= 5) {
                R.drawable.ic_3_coin
            } else if (position >= 3) {
                R.drawable.ic_2_coin
            } else {
                R.drawable.ic_1_coin
            }

            // In the small cell, a reward of type 2 swaps the tier icon for the strength icon. The
            // amount is shown as x plus the amount, so 50 shows x50.
            val isSmall = holder is SmallSignViewHolder
            if (isSmall) {
                val rewardItem = SignInRewards.getPrimaryReward(item)
                if (rewardItem?.type == 2) {
                    rewardIc = R.drawable.ic_sign_strength
                }
                val smallHolder = holder as SmallSignViewHolder
                smallHolder.coinIcon?.setImageResource(rewardIc)
                smallHolder.rewardNumText?.text = "x${rewardItem?.amount}"
            } else if (holder is BigSignViewHolder) {
                val rewardItems = SignInRewards.getRewardList(item)
                val bigHolder = holder as BigSignViewHolder
                // Both slots are hidden first because holders are recycled. Only the slots that
                // have a reward are shown again, and any rewards after the second are ignored.
                bigHolder.rewardType1Layout?.visibility = View.GONE
                bigHolder.rewardType2Layout?.visibility = View.GONE
                rewardItems?.forEachIndexed { index, reward ->
                    if (index == 0) {
                        bigHolder.rewardType1Layout?.visibility = View.VISIBLE
                        if (reward?.type == 2) {
                            rewardIc = R.drawable.ic_sign_strength
                        }
                        bigHolder.coinIcon1?.setImageResource(rewardIc)
                        bigHolder.rewardNum1?.text = "x${reward?.amount}"
                    } else if (index == 1) {
                        bigHolder.rewardType2Layout?.visibility = View.VISIBLE
                        if (reward?.type == 2) {
                            rewardIc = R.drawable.ic_sign_strength
                        }
                        bigHolder.coinIcon2?.setImageResource(rewardIc)
                        bigHolder.rewardNum2?.text = "x${reward?.amount}"
                    }
                }
            }

            // The label uses position + 1, so position 0 shows 1.
            holder.dateText?.text = "第${position + 1}天"
            // All three state views are hidden before one is chosen, because a recycled holder may
            // still show the state of an earlier cell.
            holder.aboveBg?.visibility = View.GONE
            holder.doubleStateText?.visibility = View.GONE
            holder.belowBg?.visibility = View.GONE
            var bgDouble = R.drawable.bg_double_sign
            var bgOver = R.drawable.bg_sign_over
            // The cell at signNum shows today's state from the config flags. Every other cell uses
            // its own is_sign: 0 gives the normal background, 1 gives the double badge, any other
            // value gives the finished background, and a missing item gives normal. Example: with
            // signNum 2, todayIsSign true and isGetDouble false, cell 2 gets the double badge,
            // while cell 1 with is_sign 2 shows finished.
            if (signInConfig != null && signInConfig!!.signNum == position) {
                if (!signInConfig!!.todayIsSign) {
                    holder.belowBg?.visibility = View.VISIBLE
                    val bgNotSign = if (isSmall) R.drawable.bg_not_sign else R.drawable.bg_not_sign_big
                    holder.belowBg?.setImageResource(bgNotSign)
                } else if (!signInConfig!!.isGetDouble) {
                    holder.aboveBg?.visibility = View.VISIBLE
                    holder.doubleStateText?.visibility = View.VISIBLE
                    bgDouble = if (isSmall) R.drawable.bg_double_sign else R.drawable.bg_double_sign_big
                    holder.aboveBg?.setImageResource(bgDouble)
                } else {
                    holder.aboveBg?.visibility = View.VISIBLE
                    bgOver = if (isSmall) R.drawable.bg_sign_over else R.drawable.bg_sign_over_big
                    holder.aboveBg?.setImageResource(bgOver)
                }
            } else {
                var bgSignNormal = com.pelraria.business.R.drawable.bg_sign_normal
                if (item != null) {
                    if (item.is_sign == 0) {
                        holder.belowBg?.visibility = View.VISIBLE
                        bgSignNormal = if (isSmall) com.pelraria.business.R.drawable.bg_sign_normal else com.pelraria.business.R.drawable.bg_sign_normal_big
                        holder.belowBg?.setImageResource(bgSignNormal)
                    } else if (item.is_sign == 1) {
                        holder.aboveBg?.visibility = View.VISIBLE
                        holder.doubleStateText?.visibility = View.VISIBLE
                        bgDouble = if (isSmall) R.drawable.bg_double_sign else R.drawable.bg_double_sign_big
                        holder.aboveBg?.setImageResource(bgDouble)
                    } else {
                        holder.aboveBg?.visibility = View.VISIBLE
                        bgOver = if (isSmall) R.drawable.bg_sign_over else R.drawable.bg_sign_over_big
                        holder.aboveBg?.setImageResource(bgOver)
                    }
                } else {
                    holder.belowBg?.visibility = View.VISIBLE
                    bgSignNormal = if (isSmall) com.pelraria.business.R.drawable.bg_sign_normal else com.pelraria.business.R.drawable.bg_sign_normal_big
                    holder.belowBg?.setImageResource(bgSignNormal)
                }
            }

        }

        /**
         * Fixed at seven, and bindItem reads config entries by these positions.
         */
        override fun getItemCount(): Int {
            return 7
        }

        /**
         * Position 6 is the only big cell.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 6) {
                2
            } else {
                1
            }
        }

    }
}
