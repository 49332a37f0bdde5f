package com.pelraria.common.bean

import java.io.Serializable

/**
 * Serializable sign-in config entry with coin, strength, role and role_slice amounts and an
 * is_sign integer.
 */
data class SignInCfgDetailBean(
        var serialVersionUID: Long = -1431791822946971609L,
        var coin: Int,
        var strength: Int,
        var role: Int,
        var role_slice: Int,
        var is_sign: Int
): Serializable
