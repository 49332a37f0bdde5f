/*
 * Shows the given text as a long toast when run, so it can be posted to a handler.
 */
package com.pelraria.common.view.widget.dialog

import com.pelraria.business.common.toast.ToastUtil

internal class ToastRunnable( private val toast: String) : Runnable {
    override fun run() {
        ToastUtil.showLong(toast)
    }
}
