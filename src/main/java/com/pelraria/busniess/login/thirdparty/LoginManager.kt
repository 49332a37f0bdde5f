/*
 * Singleton entry point for starting a login from an Activity with an optional UnionListener.
 */
package com.pelraria.busniess.login.thirdparty

import android.app.Activity
import com.pelraria.busniess.union.callback.UnionListener

object LoginManager {
    /**
     * 开始登陆
     */
    fun startLogin(activity: Activity, listener: UnionListener?) {
    }
}
