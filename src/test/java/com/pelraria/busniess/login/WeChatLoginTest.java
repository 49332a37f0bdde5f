package com.pelraria.busniess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.BizFixture;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LoginEndpoints;
import standin.StandInServer;

/** The WeChat login on the login screen of a first start, with WeChat installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeChatLoginTest {

    private StandInServer server;
    private Activity login;

    @Before
    public void toTheLoginScreen() throws Exception {
        GamePage.inTheBackground();
        server = BizFixture.start();
        WeChatApp.install();
        login = new StartHost().start();
        assertEquals(LoginIdiomsActivity.class, login.getClass());
        login.findViewById(R.id.rl_login_agreement).performClick();
        login.findViewById(R.id.ll_login_wechat).performClick();
    }

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    public void weChatsAuthCodeLogsInSavesTheAccountAndOpensTheGame() throws Exception {
        assertEquals("snsapi_userinfo", WeChatApp.sentAuth().scope);
        int exchanges = server.received("/sns/oauth2/access_token").size();

        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, LoginEndpoints.wxAuthCode(server, "wx-openid-1"));
        StartHost.run(1000);

        assertEquals(exchanges + 1, server.received("/sns/oauth2/access_token").size());
        assertEquals(MainGameH5Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AccountManager account = AccountManager.getInstance(login);
        assertEquals("wx-openid-1", account.getLoginInfo(2).openId);
        assertEquals(2, account.getCurPlatform());
    }

    @Test
    public void cancelDenialAndARefusedCodeEachGiveTheirMessage() throws Exception {
        WeChatApp.sentAuth();
        WeChatApp.answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        StartHost.run(300);
        assertEquals("取消登录", StartHost.toast());

        login.findViewById(R.id.ll_login_wechat).performClick();
        WeChatApp.sentAuth();
        WeChatApp.answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        StartHost.run(300);
        assertEquals("微信授权失败", StartHost.toast());

        login.findViewById(R.id.ll_login_wechat).performClick();
        WeChatApp.sentAuth();
        int logins = server.received("/login/main_login/loginwithotheraccount").size();
        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, "a-code-wechat-never-issued");
        StartHost.run(1000);
        assertEquals("微信授权失败", StartHost.toast());
        assertEquals(logins, server.received("/login/main_login/loginwithotheraccount").size());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountManager.getInstance(login).isLogin());
    }
}
