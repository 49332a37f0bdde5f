/*
 * Lets a web page pick a gallery image and receive it as base64. pickImage starts the system
 * picker with request code 2, and the hosting activity passes the returned Intent to
 * handleImageResult. That method resolves the file path, loads the bitmap through ImageLoader,
 * encodes it on a worker thread and posts back to the main thread. There it hides the loading view
 * and calls the named JavaScript function. Each failure path reports an empty img and format.
 */
package com.pelraria.busniess.nativeh5.dsbridge.jsapi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelraria.business.AppContext
import com.pelraria.business.StringUtils
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback
import com.pelraria.lib.common.image.ImageLoader
import com.pelraria.lib.common.utils.BitmapBase64Util
import com.pelraria.lib.common.utils.FileUtil
import com.pelraria.lib.common.utils.MainHandler
import com.pelraria.lib.common.utils.ThreadUtils
import java.io.File

class ImagePickHandler(
    private val activity: Activity,
    private val callbackName: String,
    private val callback: JsBridgeCallback<*>?
) {

    fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // The result comes back to the activity's onActivityResult with request code 2, not to
            // this class.
            activity.startActivityForResult(intent, 2)
        } catch (e: Exception) {
            // If no picker can be started, the error is only logged and no JavaScript callback is
            // sent.
            e.printStackTrace()
        }
    }

    fun handleImageResult(data: Intent?) {
        val uri = data?.data
        // A cancelled pick arrives with null data or a null Uri.
        if (uri == null) {
            sendResult("", "")
            return
        }
        val picPath = FileUtil.getPathFromUri(AppContext.getContext(), uri)
        if (StringUtils.isNullOrEmpty(picPath)) {
            sendResult("", "")
            return
        }
        val file = File(picPath)
        if (!file.exists()) {
            sendResult("", "")
            return
        }
        if (activity is BaseActivity) {
            activity.showLoading()
        }
        // The format is chosen only by file extension: "a.PNG" stays PNG, and every other
        // extension is re-encoded as JPEG.
        val isPng = picPath.endsWith(".png", ignoreCase = true)
        ImageLoader.loadBitmapFile(AppContext.getContext(), file, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Encoding runs off the main thread, and the result is posted back so that
                // hideLoading and the callback run on the main thread.
                ThreadUtils.execute(Runnable {
                    val base64: String?
                    val format: String
                    if (isPng) {
                        base64 = BitmapBase64Util.toPngBase64(resource)
                        format = ".png"
                    } else {
                        base64 = BitmapBase64Util.toJpegBase64(resource)
                        format = ".jpg"
                    }
                    // A null encoding still sends the chosen format, paired with an empty img.
                    val finalBase64 = base64 ?: ""
                    val finalFormat = format
                    MainHandler.getInstance().post(Runnable {
                        if (activity is BaseActivity) {
                            activity.hideLoading()
                        }
                        sendResult(finalBase64, finalFormat)
                    })
                })
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (activity is BaseActivity) {
                    activity.hideLoading()
                }
                sendResult("", "")
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun sendResult(content: String, format: String) {
        // For callbackName "onPick" this produces
        // javascript:onPick({"img":"<base64>","format":".jpg"}).
        val callBack = "javascript:$callbackName({\"img\":\"$content\",\"format\":\"$format\"})"
        callback?.onResult(callBack)
    }
}
