/*
 * Shows a full-screen first-run dialog with two choices and a skip button. Any button records a
 * choice string in preferences under "greenhand_guide_choose", publishes a state code through
 * AppController and dismisses the dialog. getSavedChoice reads the choice back and caches it in a
 * companion field shared by all instances.
 */
package com.pelraria.busniess.main.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.pelraria.business.app.manager.AppController
import com.pelraria.business.common.storage.prefs.PreferenceUtils
import com.drarelin.isawit.R

class GreenhandGuideDialog(context: Context) : Dialog(context), View.OnClickListener {

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_greenhand_guide, null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        bindClickListeners()
        setupWindow()
        // With cancel and outside touch both disabled, the dialog only closes through one of its
        // three buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.dialog_tv_music)?.setOnClickListener(this)
        findViewById<TextView>(R.id.dialog_tv_movie)?.setOnClickListener(this)
        findViewById<TextView>(R.id.dialog_tv_skip)?.setOnClickListener(this)
    }

    private fun setupWindow() {
        // Color 0 gives a transparent window background, so only the inflated layout is drawn over
        // the screen.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 跳过时按音乐处理
            R.id.dialog_tv_music, R.id.dialog_tv_skip -> chooseOption(0)
            R.id.dialog_tv_movie -> {
                chooseOption(1)
            }
            else -> {}
        }
    }

    fun chooseOption(option: Int) {
        choiceMade = false
        // Any option other than 0 is recorded as "movie".
        choice = if ( option== 0) "music" else "movie"
        PreferenceUtils.putString("greenhand_guide_choose", choice)
        // Option 0 (music or skip) publishes state 43; any other option publishes 44.
        AppController.getInstance().publishState(if (option == 0) 43 else 44)
        dismiss()
    }

    companion object {
        private var choice: String? = null
        private var choiceMade: Boolean? = null

        fun getSavedChoice(): String {
            // Preferences are read only while the cached value is null; chooseOption also writes
            // the cache, so a later choice is returned without re-reading.
            if (choice == null) {
                choice = PreferenceUtils.getString("greenhand_guide_choose", "")
            }
            return choice!!
        }
    }
}
