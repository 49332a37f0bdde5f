/*
 * Publishes state 39 through AppController whenever the balance request answers, and ignores the
 * returned code and total.
 */
package com.pelraria.common.view.widget.dialog

import com.pelraria.business.app.manager.AppController
import com.pelraria.busniess.ktccy.balance.BalanceManager.BalanceCallback

/**
 * 金币奖励回调
 */
class CoinRewardCallback : BalanceCallback {
    override fun callback(code: Int, total: Int) {
        AppController.getInstance().publishState(39)
    }
}
