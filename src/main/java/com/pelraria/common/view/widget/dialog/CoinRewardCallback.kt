package com.pelraria.common.view.widget.dialog

import com.pelraria.business.app.event.AppController
import com.pelraria.busniess.ktccy.balance.BalanceCallback

/**
 * 金币奖励回调
 */
class CoinRewardCallback : BalanceCallback {
    /**
     * total is ignored; any balance result, including failure codes, triggers event 39.
     */
    override fun callback(code: Int, total: Int) {
        AppController.getInstance().postEvent(39)
    }
}
