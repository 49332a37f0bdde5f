/*
 * Handles share requests from web pages: sharing a base64 image or a web page to a named platform,
 * returning a share link to a JavaScript callback, and building invite cards. The invite path
 * fetches a share link, turns it into a QR bitmap, and then downloads the configured background
 * images on a worker thread. Backgrounds are kept only if their "from" matches, with a bundled
 * asset as fallback. Back on the main thread, each background is stamped with the invite code and
 * the QR before InviteShareDialog opens.
 */
package com.pelraria.busniess.nativeh5.dsbridge.jsapi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelraria.business.AppContext
import com.pelraria.business.StringUtils
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.common.storage.prefs.PreferenceUtils
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.common.toast.scale.ViewScaler
import com.pelraria.business.utils.DisplayMetricsUtil
import com.pelraria.business.share.ShareParams
import com.pelraria.business.share.ShareSender
import com.pelraria.busniess.ktccy.balance.BitmapUtils
import com.pelraria.busniess.ktccy.balance.QrCodeUtils
import com.pelraria.busniess.ktccy.model.ShareLinkLoader
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeCallback
import com.pelraria.common.bean.ShareDataBean
import com.pelraria.common.view.widget.dialog.InviteShareDialog
import com.pelraria.business.utils.DensityUtil
import com.pelraria.lib.common.utils.FileUtil
import com.pelraria.lib.common.utils.ImageUtil
import com.pelraria.lib.common.utils.MainHandler
import com.pelraria.lib.common.utils.ThreadUtils
import com.drarelin.isawit.R
import java.io.File
import org.json.JSONObject

class InviteShareHelper {

    /**
     * Lets one config entry list several sources, e.g. "101,102" matches a request from "102".
     */
    private val separator = ","
    private var defaultBitmap: Bitmap? = null

    /**
     * 分享图片
     */
    fun shareImage(jsonObject: JSONObject, activity: Activity) {
        // All three fields are required; if any one is missing, the share-fail toast is shown
        // instead of sharing.
        val imageDataBase64 = jsonObject.optString("imageDataBase64")
        val fileType = jsonObject.optString("fileType")
        val platform = jsonObject.optString("platform")
        if (StringUtils.isNullOrEmpty(platform) || StringUtils.isNullOrEmpty(imageDataBase64) || StringUtils.isNullOrEmpty(fileType)) {
            ToastUtil.showLongResId(R.string.share_fail)
        } else {
            // The name looks like zgwkg_<millis>.png. A fileType containing a path separator, e.g.
            // "png/x", makes File.name return only the last segment, so the comparison fails and
            // the share is refused.
            val fileName = "zgwkg_" + System.currentTimeMillis() + "." + fileType
            if (File(fileName).name != fileName) {
                ToastUtil.showLongResId(R.string.share_fail)
                return
            }
            // An empty returned path and a missing file both end in the share-fail toast.
            val target = FileUtil.saveBase64ToFile(imageDataBase64, fileName)
            if (StringUtils.isNullOrEmpty(target)) {
                ToastUtil.showLongResId(R.string.share_fail)
            } else {
                val file = File(target)
                if (!file.exists()) {
                    ToastUtil.showLongResId(R.string.share_fail)
                    return
                }
                val shareSender = ShareSender()
                val mParams = ShareParams()
                mParams.setImageFile(file)
                mParams.setShareType(2)
                shareSender.shareImage(activity, mParams, platform)
            }
        }
    }

    /**
     * 分享网页
     */
    fun shareWebpage(jsonObject: JSONObject, activity: Activity) {
        // optString turns missing fields into empty strings, so the share goes ahead with whatever
        // values are present.
        val webpageUrl = jsonObject.optString("webpageUrl")
        val title = jsonObject.optString("title")
        val description = jsonObject.optString("description")
        val platform = jsonObject.optString("platform")
        val shareThumb = jsonObject.optString("shareThumb")
        val mParams = ShareParams()
        mParams.setShareType(3)
        mParams.setWebpageUrl(webpageUrl)
        mParams.setTitle(title)
        mParams.setDescription(description)
        mParams.setThumbData(ImageUtil.toByteArray(ImageUtil.getBitmap(shareThumb)))
        val shareSender = ShareSender()
        shareSender.shareWebpage(activity, mParams, platform)
    }

    /**
     * 获取分享 URL
     */
    fun shareLink(
        json: JSONObject,
        jsHelper: NativeJsBridge,
        jsBridgeCallback: JsBridgeCallback<*>?
    ) {
        // Without a callback name nothing is requested, because the URL would have no JavaScript
        // function to reach.
        val callbackName = jsHelper.getCallbackName(json)
        if (StringUtils.isNullOrEmpty(callbackName)) {
            return
        }
        val params = jsHelper.getParams(json)
        // Null params drop the call without any callback; missing fields default to "101" and
        // "zgwkg".
        if (params != null) {
            val from = params.optString("from", "101")
            val qid = params.optString("qid", "zgwkg")
            ShareLinkLoader().requestShareLink(from, qid, UrlCallback(jsBridgeCallback, jsHelper, callbackName))
        }
    }

    /**
     * Wraps the link as {"url": ...} and passes the JavaScript call string built by NativeJsBridge
     * to the callback.
     */
    private class UrlCallback(
        private val callback: JsBridgeCallback<*>?,
        private val jsHelper: NativeJsBridge,
        private val callbackName: String
    ) : ShareLinkLoader.ShareLinkCallback {
        override fun onShareLink(url: String) {
            val jsonObject = JSONObject()
            jsonObject.put("url", url)
            callback?.onResult(jsHelper.buildJsCall(callbackName, jsonObject.toString()))
        }
    }

    /**
     * 邀请好友分享弹窗
     */
    fun shareInvite(jsonObject: JSONObject, activity: Activity, jsHelper: NativeJsBridge?) {
        jsonObject.optString("platform", "weChat")
        // from selects which configured backgrounds are used and is also handed to the dialog; the
        // defaults match shareLink.
        val from = jsonObject.optString("from", "101")
        val qid = jsonObject.optString("qid", "zgwkg")

        // Loading stays visible until the QR step fails or the images are ready; both branches
        // below hide it.
        jsHelper?.showLoading(null, null)

        ShareLinkLoader().requestShareLink(from, qid, object : ShareLinkLoader.ShareLinkCallback {
            override fun onShareLink(url: String) {
                DisplayMetricsUtil.adjustDensity(activity.application, 370f, activity)
                // The QR size is 64 dp by 62 dp, converted to pixels.
                val qrCodeBitmap = QrCodeUtils.createQrCode(
                    url,
                    DensityUtil.dpToPx(AppContext.getContext(), 64),
                    DensityUtil.dpToPx(AppContext.getContext(), 62)
                )
                if (qrCodeBitmap != null) {
                    collectShareImagesAsync(activity, qrCodeBitmap, from, object : ShareImagesCallback {
                        override fun onImagesReady(images: ArrayList<ShareDataBean>) {
                            jsHelper?.hideLoading(null, null)
                            val shareDialog = InviteShareDialog.Builder(activity)
                            shareDialog.setShareData(images, from).show()
                        }
                    })
                } else {
                    jsHelper?.hideLoading(null, null)
                    ToastUtil.showLongResId(R.string.share_fail)
                }
            }
        })
    }

    /**
     * Receives the finished list on the main thread, with each bean's shareBitmap already
     * composed.
     */
    interface ShareImagesCallback {
        fun onImagesReady(images: ArrayList<ShareDataBean>)
    }

    /**
     * Draws the invite code onto the background, then places the QR at the bottom-right, 6 dp in
     * from the right edge and 9 dp up from the bottom. Example: a 720x1280 background, a 170x165
     * QR, 6 dp = 18 px and 9 dp = 27 px put the QR at (532, 1088).
     */
    private fun composeWithQrCode(activity: Activity, qrCodeBitmap: Bitmap, bean: ShareDataBean): Bitmap {
        inflateInviteCard(activity, bean, qrCodeBitmap)
        var bgBitmap = bean.waterBitmap
        val bean2 = AccountManager.getInstance(AppContext.getContext())
        // The bitmap returned by drawTextOnBitmap replaces the background used for the overlay and
        // the position maths.
        bgBitmap = BitmapUtils.drawTextOnBitmap(
            bgBitmap,
            "\u9080\u8bf7\u7801\uff1a" + bean2.getInviteCode()
        )
        // 二维码贴在背景图右下角
        val qrX = bgBitmap.width - DensityUtil.dpToPx(activity, 6) - qrCodeBitmap.width
        val qrY = bgBitmap.height - qrCodeBitmap.height - DensityUtil.dpToPx(activity, 9)
        return BitmapUtils.overlayBitmap(bgBitmap, qrCodeBitmap, qrX, qrY)
    }

    /**
     * Inflates share_active_layout, enlarges its texts and images with ViewScaler, and fills in
     * the invite code, title, subtitle, QR and avatar. ic_default_head is used when no avatar
     * bitmap was loaded.
     */
    private fun inflateInviteCard(
        activity: Activity,
        bean: ShareDataBean,
        qrCodeBitmap: Bitmap
    ): View {
        val view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.share_active_layout, null)
        val tvInviteCode = view.findViewById<TextView>(R.id.tv_invite_code)
        val tvShareTitle = view.findViewById<TextView>(R.id.tv_share_title)
        val tvShareSubtitle = view.findViewById<TextView>(R.id.tv_share_subtitle)
        val ivHeader = view.findViewById<ImageView>(R.id.iv_header)
        val ivQr = view.findViewById<ImageView>(R.id.iv_qr)
        ivQr.setImageBitmap(qrCodeBitmap)
        ViewScaler.enlargeText(tvInviteCode)
        ViewScaler.enlargeText(tvShareSubtitle)
        ViewScaler.enlargeText(tvShareTitle)
        ViewScaler.enlargeView(ivHeader)
        ViewScaler.enlargeView(ivQr)
        val bean2 = AccountManager.getInstance(AppContext.getContext())
        tvInviteCode.text = "\u9080\u8bf7\u7801\uff1a" + bean2.getInviteCode()
        tvShareTitle.text = bean.title
        tvShareSubtitle.text = bean.subTitle

        if (bean.headerBitmap == null) {
            ivHeader.setImageResource(R.drawable.ic_default_head)
        } else {
            ivHeader.setImageBitmap(bean.headerBitmap)
        }
        return view
    }

    /**
     * Runs on a worker thread because Glide's downloadOnly().get() blocks until each file is
     * downloaded; the bitmaps are then composed on the main thread.
     */
    private fun collectShareImagesAsync(
        activity: Activity,
        qrCodeBitmap: Bitmap,
        from: String,
        callback: ShareImagesCallback?
    ) {
        ThreadUtils.execute(Runnable {
            // Reads the cached polling config JSON, whose share_images array holds entries with
            // "from" and "pic_url".
            var allConfig = PreferenceUtils.getString("polling_all", "")
            val list = ArrayList<ShareDataBean>()
            try {
                if (StringUtils.isNotEmpty(allConfig)) {
                    val json = JSONObject(allConfig)
                    val shareImages = json.optJSONArray("share_images")
                    if (shareImages != null && shareImages.length() > 0) {
                        for (i in 0 until shareImages.length()) {
                            val item = shareImages.getJSONObject(i)
                            if (item == null || item.optString("from") == null) {
                                continue
                            }
                            // With "from" of "101,205", a request from "205" matches through
                            // split. A single value must equal from exactly, so "1010" does not
                            // match "101".
                            val isValidFrom = if (item.optString("from").contains(separator)) {
                                item.optString("from").split(separator).contains(from)
                            } else {
                                item.optString("from") == from
                            }
                            if (!isValidFrom) {
                                continue
                            }
                            // A missing pic_url becomes "default" and is passed to Glide like any
                            // other URL.
                            val picUrl = item.optString("pic_url", "default")
                            val bean = ShareDataBean()
                            var file: File? = null
                            file = Glide.with(AppContext.getContext())
                                .load(picUrl)
                                .downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)?.get()
                            // Decoding as RGB_565 uses 2 bytes per pixel instead of 4. An entry
                            // whose file is missing or fails to decode is skipped.
                            if (file != null && file!!.exists()) {
                                val cameraOptions = BitmapFactory.Options()
                                cameraOptions.inPreferredConfig = Bitmap.Config.RGB_565
                                val bitmap = BitmapFactory.decodeFile(file!!.absolutePath, cameraOptions)
                                if (bitmap != null) {
                                    bean.waterBitmap = bitmap
                                    // The avatar download runs on this same worker thread, once
                                    // for each matched entry.
                                    loadHeaderAvatarAsync(bean)
                                    list.add(bean)
                                }
                            }
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            // This guarantees at least one card, built on the bundled default asset.
            if (list.isEmpty()) {
                list.add(createDefaultShareData())
            }
            // Composing is posted to the main thread, where inflateInviteCard creates views. Each
            // background is recycled and cleared right after its card is composed.
            MainHandler.getInstance().post(Runnable {
                for (bean2 in list) {
                    bean2.shareBitmap = composeWithQrCode(activity, qrCodeBitmap, bean2)
                    bean2.waterBitmap.recycle()
                    bean2.waterBitmap = null
                }
                callback?.onImagesReady(list!!)
            })
        })
    }

    /**
     * Blocks while the avatar downloads and decodes; headerBitmap stays null when the account has
     * no avatar URL or the file is missing.
     */
    private fun loadHeaderAvatarAsync(bean: ShareDataBean) {
        var file: File? = null
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bean2 = AccountManager.getInstance(AppContext.getContext())
        val headerPic = bean2.getAvatar()
        if (StringUtils.isNotEmpty(headerPic)) {
            file = Glide.with(AppContext.getContext()).load(headerPic).downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)?.get()
            if (file != null && file!!.exists()) {
                bean.headerBitmap = BitmapFactory.decodeFile(file!!.absolutePath, options)
            }
        }
    }

    private fun createDefaultShareData(): ShareDataBean {
        val bean = ShareDataBean()
        bean.waterBitmap = loadDefaultBitmap()
        return bean
    }

    /**
     * Loads invite_default.webp from assets on first use and keeps it in defaultBitmap for this
     * helper instance.
     */
    private fun loadDefaultBitmap(): Bitmap? {
        if (defaultBitmap == null) {
            defaultBitmap = BitmapUtils.loadBitmapFromAssets(AppContext.getContext(), "invite_default.webp")
        }
        return defaultBitmap
    }
}
