/*
 * Keeps the loading screen's progress bar and percentage label in a singleton. bind looks the
 * views up in the given root view, resets the label to "0%", blocks touches on the bar, applies
 * its drawable, and posts a task that loads the top loading image. setProgress and setText only
 * update whatever views were last bound and do nothing before the first bind. The views stay
 * referenced by the object until a later bind replaces them.
 */
package com.pelraria.busniess.loading

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pelraria.lib.common.image.ImageLoader
import com.drarelin.isawit.R

object LoadingProgress {

    private var progressBar: SeekBar? = null
    private var loadingText: TextView? = null

    fun bind(activity: Activity, rootView: View) {
        progressBar = rootView.findViewById(R.id.progressBar)
        loadingText = rootView.findViewById(R.id.tv_loading)
        loadingText?.text = "0%"

        progressBar?.setOnTouchListener(ConsumeTouchListener)

        val progressDrawable = activity.resources.getDrawable(R.drawable.progressbar_webview_drawable)
        progressBar?.progressDrawable = progressDrawable

        val ivLoadingBg = rootView.findViewById<ImageView>(R.id.iv_loading_bg)
        val ivLoadingTop = rootView.findViewById<ImageView>(R.id.iv_loading_top)
        // The load is posted to the view so that it runs after layout, when the image view's width
        // and height are known for the resized load.
        ivLoadingTop.post(LoadingImageTask(activity, ivLoadingTop))
    }

    fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    fun setText(text: String) {
        loadingText?.text = text
    }

    // Swallows all touches so the progress bar cannot be dragged.
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    /**
     * Loads pic_loading_top resized to the image view's current width and height.
     */
    private class LoadingImageTask(
        private val activity: Activity,
        private val view: ImageView
    ) : Runnable {
        override fun run() {
            ImageLoader.loadResized(activity, view, R.drawable.pic_loading_top, view.width, view.height)
        }
    }
}
