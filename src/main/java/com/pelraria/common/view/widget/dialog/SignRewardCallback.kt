package com.pelraria.common.view.widget.dialog

import com.pelraria.business.app.event.AppController
import com.pelraria.busniess.ktccy.balance.BalanceCallback

/**
 * 签到金币奖励回调
 */
class SignRewardCallback : BalanceCallback {
    /**
     * Same as the coin callback: it posts event 39 regardless of code.
     */
    override fun callback(code: Int, total: Int) {
        AppController.getInstance().postEvent(39)
    }
}
