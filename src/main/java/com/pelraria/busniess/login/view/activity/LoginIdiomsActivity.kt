/*
 * Opens the shared login screen with the QQ login entry hidden, passing a coin amount in the
 * launch extras.
 */
package com.pelraria.busniess.login.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelraria.lib.common.utils.ActivityUtils
import com.drarelin.isawit.R

class LoginIdiomsActivity : CommonLoginActivity() {

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_login_qq).visibility = View.GONE
    }

    companion object {
        fun startWithCoins(context: Context, coins: Int) {
            val bundle = Bundle()
            // The amount is stored under the "coins" key; start() always passes 0.
            bundle.putInt("coins", coins)
            ActivityUtils.startActivity(context, LoginIdiomsActivity::class.java, bundle)
        }

        fun start(context: Context) {
            startWithCoins(context, 0)
        }
    }
}
