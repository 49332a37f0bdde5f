/*
 * Two closeLogin overloads end the current Activity. The LoginResultListener variant first opens
 * LoginIdiomsActivity from it, while the UnionCallback variant only finishes it.
 */
package com.pelraria.busniess.login.thirdparty

import android.app.Activity
import com.pelraria.busniess.login.callback.LoginResultListener
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity
import com.pelraria.busniess.union.callback.UnionCallback

object ThirdLoginManager {

    /**
     * 重置登陆流程
     */
    fun reset() {}

    /**
     * 打开登陆页并关闭当前页面
     */
    fun closeLogin(activity: Activity, thirdLoginCallBack: LoginResultListener) {
        // Launches from the activity while it is still alive, then finishes it.
        LoginIdiomsActivity.start(activity)
        activity.finish()
    }

    fun closeLogin(activity: Activity, callback: UnionCallback?) {
        // 关闭当前页面
        activity.finish()
    }
}
