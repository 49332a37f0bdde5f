package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.StartHost;
import com.pelraria.common.view.widget.dialog.InviteShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppEndpoints;

/** Inviting from the page: the invite link, and the share dialog with the QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InviteTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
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
    }
}
