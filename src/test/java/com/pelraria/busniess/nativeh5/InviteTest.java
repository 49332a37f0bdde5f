package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.WeChatApp;
import com.pelraria.common.view.widget.dialog.InviteShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.prefs.ConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import standin.AppEndpoints;

/** Inviting and sharing from the page: the invite link, the share dialog with the QR code, WeChat shares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InviteTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInviteLinkCarriesTheInviteCodeAndInviteFriendOpensTheShareDialog() throws Exception {
        GamePage page = GamePage.start();
        String url = new JSONObject(page.ask("getQRInviteStr", "{\"from\":\"102\",\"qid\":\"wx\"}")).getString("url");
        assertTrue(url, url.startsWith(page.server.url() + "/invite/"));
        String attr = new String(Base64.decode(Uri.parse(url).getQueryParameter("s"), Base64.URL_SAFE));
        String code = AppEndpoints.signUp(page.server, GamePage.PHONE).getString("invite_code");
        assertTrue(attr, attr.contains("from=102") && attr.contains("invitecode=" + code));

        page.call("inviteFriend", "{\"from\":\"101\"}");
        StartHost.run(1500);
        assertTrue(String.valueOf(StartHost.shownDialog()), StartHost.shownDialog() instanceof InviteShareDialog);
        int third = page.activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (int button : new int[]{R.id.tv_share_wechat, R.id.tv_share_moments, R.id.iv_share_picture}) {
            assertTrue(StartHost.shownDialog().findViewById(button).getWidth() > third);
        }
        WeChatApp.install();
        StartHost.shownDialog().findViewById(R.id.tv_share_moments).performClick();
        SendMessageToWX.Req shared = sentToWeChat(page);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.scene);
        assertTrue(((WXImageObject) shared.message.mediaObject).imageData.length > 0);

        // as a share install stores what the invite link brought
        ConfigStore.getStore().saveStringSync("share_install_from", "wechat");
        page.call("inviteCodeSuccess", "{}");
        assertTrue(AccountManager.getInstance(page.activity).isInvited());
        assertEquals("", CommonParams.getShareInstallFrom());
    }

    @Test
    public void thePagesPicturesAndCardsGoToWeChatWithWhatThePageGave() throws Exception {
        GamePage page = GamePage.start();
        WeChatApp.install();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        page.call("shareBase64Img", "{\"imageDataBase64\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(),
                Base64.NO_WRAP) + "\",\"fileType\":\"png\",\"platform\":\"weChat\"}");
        SendMessageToWX.Req sent = sentToWeChat(page);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        byte[] image = ((WXImageObject) sent.message.mediaObject).imageData;
        assertEquals(8, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        page.call("shareCard", "{\"webpageUrl\":\"https://h5.example/song\",\"title\":\"猜歌\",\"description\":\"一起来\","
                + "\"platform\":\"moments\",\"shareThumb\":\"" + page.server.url() + "/adv/image.png?w=20&h=10\"}");
        sent = sentToWeChat(page);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals("https://h5.example/song", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals("猜歌 一起来", sent.message.title + " " + sent.message.description);
        assertEquals(20, BitmapFactory.decodeByteArray(sent.message.thumbData, 0, sent.message.thumbData.length).getWidth());

        page.call("shareBase64Img", "{\"imageDataBase64\":\"AAAA\",\"fileType\":\"png\"}");
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertEquals(page.activity.getString(R.string.share_fail), StartHost.toast());
    }

    /** The share request the WeChat app was asked with. */
    private static SendMessageToWX.Req sentToWeChat(GamePage page) {
        Intent toWeChat = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        return new SendMessageToWX.Req(toWeChat.getExtras());
    }
}
