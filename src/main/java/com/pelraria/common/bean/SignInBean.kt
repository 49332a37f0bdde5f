/*
 * Serializable record of one sign-in reward: num, strength, bonus, role and role_slice counts.
 */
package com.pelraria.common.bean

import java.io.Serializable

data class SignInBean(
        var num: Int,
        var strength: Int,
        var bonus: Int,
        var role: Int,
        var role_slice: Int,
        var serialVersionUID: Long = -1441791822946971601L
): Serializable
