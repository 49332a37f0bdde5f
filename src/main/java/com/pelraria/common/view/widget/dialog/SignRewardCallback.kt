/*
 * Publishes state 39 through AppController whenever the sign reward's balance request answers, and
 * ignores code and total.
 */
package com.pelraria.common.view.widget.dialog

import com.pelraria.business.app.manager.AppController
import com.pelraria.busniess.ktccy.balance.BalanceManager.BalanceCallback

/**
 * 签到金币奖励回调
 */
class SignRewardCallback : BalanceCallback {
    override fun callback(code: Int, total: Int) {
        AppController.getInstance().publishState(39)
    }
}
