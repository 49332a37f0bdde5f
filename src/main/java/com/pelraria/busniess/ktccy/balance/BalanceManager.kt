/*
 * Keeps coin and diamond balances as strings in preferences and hands them out through
 * BalanceCallback. fetchBalance answers from the cache when both values are present and otherwise
 * asks GoldInfoLoader. If a cached answer is older than two minutes, it also starts a request with
 * no callback. increaseBalance reads through fetchBalance, adds the amount and writes back only
 * the chosen value.
 */
package com.pelraria.busniess.ktccy.balance

import android.os.SystemClock
import com.pelraria.business.StringUtils
import com.pelraria.business.common.storage.prefs.PreferenceUtils
import com.pelraria.busniess.ktccy.model.GoldInfoLoader
import com.pelraria.busniess.ktccy.bean.GoldInfo

object BalanceManager {

    /**
     * Receives balances as Ints; the network path in requestBalance always reports diamond as 0.
     */
    interface BalanceCallback {
        fun callback(coins: Int, diamond: Int)
    }

    /**
     * 缓存余额
     */
    fun cacheBalance(coins: String?, diamond: String?) {
        // Null or empty values are skipped, so passing null for one currency leaves its cached
        // value untouched.
        if (StringUtils.isNotEmpty(coins)) {
            PreferenceUtils.put("balance_coins", coins + "")
        }
        if (StringUtils.isNotEmpty(diamond)) {
            PreferenceUtils.put("balance_diamond", diamond + "")
        }
    }

    /**
     * 余额是否过期
     */
    private fun isBalanceStale(): Boolean {
        val lastGetTime = PreferenceUtils.get("balance_last_request_time", 0L)
        val timeDiff = SystemClock.elapsedRealtime() - lastGetTime
        // 120 * 1000L is two minutes in milliseconds, so a gap of 150000 ms counts as stale.
        return timeDiff > 120 * 1000L
    }

    /**
     * 增加余额
     * incrementType "coin"：金币，"diamond"：钻石
     */
    fun increaseBalance(incrementType: String, amount: Int) {
        fetchBalance(object : BalanceCallback {
            override fun callback(coins: Int, diamond: Int) {
                // Example: cached coins "50" plus amount 10 stores "60". Any type other than
                // "coin" or "diamond" writes nothing.
                when (incrementType) {
                    "coin" -> {
                        cacheBalance((coins + amount).toString(), null)
                    }
                    "diamond" -> {
                        cacheBalance(null, (diamond + amount).toString())
                    }
                }
            }
        })
    }

    /**
     * 获取账户余额
     */
    fun fetchBalance(callback: BalanceCallback?) {
        //默认取缓存
        val coins: String = PreferenceUtils.get("balance_coins", "-1")
        val diamond: String = PreferenceUtils.get("balance_diamond", "-1")
        // "-1" is the default for a missing key, so if either value is absent the caller's
        // callback waits for the request.
        if (coins == "-1" || diamond == "-1") {
            requestBalance(callback)
        } else {
            callback?.callback(StringUtils.toInt(coins), StringUtils.toInt(diamond))
            if (isBalanceStale()) {
                requestBalance(null)
            }
        }
    }

    /**
     * 请求账户余额
     */
    fun requestBalance(callback: BalanceCallback?) {
        GoldInfoLoader().load(object : GoldInfoLoader.GoldInfoCallback {
            override fun onGoldInfo(info: GoldInfo?, fromCache: Boolean) {
                if (callback != null) {
                    // A null info, data or balance yields 0 coins.
                    val coins = info?.data?.balance ?: 0
                    callback.callback(coins, 0)
                }
            }
        },true)
    }

}
