package com.pelraria.busniess.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.BizFixture;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.ktccy.activity.BindActivity;
import com.pelraria.busniess.login.WeChatApp;
import com.pelraria.busniess.nativeh5.GamePage;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.AppEndpoints;
import standin.LoginEndpoints;
import standin.StandInServer;

/** Binding the account's sign-ins, from the game page's bind page and its bridge calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BindTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = BizFixture.start();
        WeChatApp.install();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    public void theBindPageBindsWeChatAndQqAndUnbindsWeChat() throws Exception {
        GamePage page = GamePage.start(server, AppEndpoints.signUp(server, "13900000601"), 1);
        page.call("openPage", "{\"pageName\":\"bindPhone\"}");
        Activity bind = Robolectric.buildActivity(BindActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).setup().get();
        assertEquals("已绑定 未绑定 未绑定", states(bind));

        bind.findViewById(R.id.rl_bind_wechat).performClick();
        assertNotNull(WeChatApp.sentAuth());
        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, LoginEndpoints.wxAuthCode(server, "wx-bind-601"));
        StartHost.run(1000);
        bind.findViewById(R.id.rl_bind_qq).performClick();
        ShadowActivity.IntentForResult toQq = shadowOf(bind).getNextStartedActivityForResult();
        shadowOf(bind).receiveResult(toQq.intent, Activity.RESULT_OK,
                new Intent().putExtra("openid", "qq-bind-601").putExtra("access_token", "qq-token"));
        StartHost.run(1000);
        assertEquals("已绑定 已绑定 已绑定", states(bind));

        bind.findViewById(R.id.rl_bind_wechat).performClick();
        assertEquals("解绑后可能影响您的提现行为", dialogText(com.pelraria.business.R.id.tv_content));
        StartHost.shownDialog().findViewById(com.pelraria.business.R.id.tv_right).performClick();
        StartHost.run(1000);
        assertEquals("已绑定 未绑定 已绑定", states(bind));
        assertFalse(account(page.token).toString().contains("wx-bind-601"));
    }

    @Test
    public void theOnlyLoginIsNotUnboundAndAPhoneIsBoundWithItsTexedCode() throws Exception {
        GamePage page = GamePage.start(server, LoginEndpoints.signUp(server, "2", "wx-only-602"), 2);
        page.call("unbindThridAccount", "{\"type\":\"2\"}");
        assertEquals("解绑后将无法登录，请先绑定手机号", dialogText(com.pelraria.business.R.id.tv_content));
        StartHost.shownDialog().findViewById(com.pelraria.business.R.id.tv_left).performClick();
        assertEquals("{\"code\":1}", page.answer("cb"));

        page.call("unbindThridAccount", "{\"type\":\"2\"}");
        StartHost.shownDialog().findViewById(com.pelraria.business.R.id.tv_right).performClick();
        Dialog phone = StartHost.shownDialog();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13900000602");
        phone.findViewById(R.id.tv_get_identifyCode).performClick();
        StartHost.run(1000);
        assertFalse(phone.findViewById(R.id.tv_get_identifyCode).isEnabled());
        ((EditText) phone.findViewById(R.id.edit_identifyCode)).setText(AppEndpoints.smsCode(server, "13900000602"));
        phone.findViewById(R.id.btn_sure).performClick();
        StartHost.run(1000);

        assertFalse(phone.isShowing());
        assertNotNull(AccountManager.getInstance(page.activity).getLoginInfo(1));
        assertTrue(account(page.token).toString().contains("13900000602"));
    }

    @Test
    public void onTheBindPageAPhoneBoundAfterTheRefusalLetsWeChatBeUnbound() throws Exception {
        GamePage page = GamePage.start(server, LoginEndpoints.signUp(server, "2", "wx-only-603"), 2);
        page.call("openPage", "{\"pageName\":\"bindPhone\"}");
        Activity bind = Robolectric.buildActivity(BindActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).setup().get();
        bind.findViewById(R.id.rl_bind_wechat).performClick();
        assertEquals("解绑后将无法登录，请先绑定手机号", dialogText(com.pelraria.business.R.id.tv_content));
        StartHost.shownDialog().findViewById(com.pelraria.business.R.id.tv_right).performClick();
        Dialog phone = StartHost.shownDialog();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13900000603");
        phone.findViewById(R.id.tv_get_identifyCode).performClick();
        StartHost.run(1000);
        ((EditText) phone.findViewById(R.id.edit_identifyCode)).setText(AppEndpoints.smsCode(server, "13900000603"));
        phone.findViewById(R.id.btn_sure).performClick();
        StartHost.run(1000);

        bind.findViewById(R.id.rl_bind_wechat).performClick();
        assertEquals("解绑后可能影响您的提现行为", dialogText(com.pelraria.business.R.id.tv_content));
    }

    private static String states(Activity bind) {
        return text(bind, R.id.tv_bind_phone_state) + " " + text(bind, R.id.tv_bind_wechat_state) + " "
                + text(bind, R.id.tv_bind_qq_state);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) StartHost.shownDialog().findViewById(id)).getText().toString();
    }

    private JSONObject account(String token) throws Exception {
        return new JSONObject((String) server.store.get("app.account." + token));
    }
}
