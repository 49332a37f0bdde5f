package com.pelraria.business.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelraria.business.utils.social.WxApiManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat: the platform "weChat" is a chat, any other WeChat platform name (moments,
 * circle, timeline) the moments. Returns whether WeChat took the request.
 */
public class ShareSender {

    private static final int THUMB_SIZE = 150;

    public boolean shareImage(Activity activity, ShareParams params, String platform) {
        Bitmap image = BitmapFactory.decodeFile(params.getImageFile().getPath());
        if (image == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.thumbData = thumbnail(image);
        return send(activity, message, "img", platform);
    }

    public boolean shareWebpage(Activity activity, ShareParams params, String platform) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.getWebpageUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.getTitle();
        message.description = params.getDescription();
        message.thumbData = params.getThumbData();
        return send(activity, message, "webpage", platform);
    }

    private static boolean send(Activity activity, WXMediaMessage message, String kind, String platform) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = "weChat".equalsIgnoreCase(platform)
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return WxApiManager.getInstance(activity.getApplicationContext()).getWxApi().sendReq(req);
    }

    private static byte[] thumbnail(Bitmap image) {
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * image.getHeight() / image.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
