/*
 * Gson type token for parsing a CommonBean that wraps a SignInBean.
 */
package com.pelraria.common.view.widget.dialog

import com.google.gson.reflect.TypeToken
import com.pelraria.business.app.bean.CommonBean
import com.pelraria.common.bean.SignInBean

class SignInBeanType : TypeToken<CommonBean<SignInBean>>() {
}
