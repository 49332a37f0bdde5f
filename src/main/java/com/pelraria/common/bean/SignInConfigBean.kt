package com.pelraria.common.bean

import java.io.Serializable

/**
 * Serializable sign-in state: two flags, a signNum count and an optional SignInCfgDetailBean list,
 * null by default.
 */
data class SignInConfigBean(
        var serialVersionUID: Long = -1441791822946971609L,
        var todayIsSign: Boolean,
        var isGetDouble: Boolean,
        var signNum: Int,
        var config: ArrayList<SignInCfgDetailBean>? = null
): Serializable
