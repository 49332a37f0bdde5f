package com.pelraria.busniess.login;

import static com.pelraria.busniess.login.LoginScreen.assertToast;
import static com.pelraria.busniess.login.LoginScreen.click;
import static com.pelraria.busniess.login.LoginScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.vinda.VindaCrypto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.AppEndpoints;
import standin.StandInServer;

/** The phone login of the login screen: its dialog, the code texted to the phone, the server's asks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PhoneLoginTest {

    private static final String LOGIN = "/login/main_login/loginwithmessage";

    private LoginScreen screen;
    private Dialog dialog;

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    /** The login screen of a start after the agreement was taken, with its phone dialog open. */
    private void openThePhoneDialog() throws Exception {
        screen = new LoginScreen(true);
        click(screen.activity.findViewById(R.id.tv_login_mobile));
        dialog = StartHost.shownDialog();
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Asks for the code for the phone and returns the code the server texted. */
    private String requestCode(String phone) throws Exception {
        type(R.id.edit_phone, phone);
        click(dialog.findViewById(R.id.tv_get_identifyCode));
        until(() -> AppEndpoints.smsCode(screen.server, phone) != null);
        return AppEndpoints.smsCode(screen.server, phone);
    }

    private void submit(String code) throws Exception {
        type(R.id.edit_identifyCode, code);
        click(dialog.findViewById(R.id.btn_sure));
    }

    private Map<String, String> lastLogin() {
        List<StandInServer.Request> logins = screen.server.received(LOGIN);
        return VindaCrypto.decryptMap(logins.get(logins.size() - 1).params());
    }

    /** The login closed the screen and opened the game with the phone's account saved. */
    private void assertLoggedIn(String phone) throws Exception {
        until(() -> screen.activity.isFinishing());
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MainGameH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppEndpoints.signUp(screen.server, phone).getString("token"),
                AccountManager.getInstance(screen.activity).getAccountToken());
    }

    @Test
    public void theCodeTextedToThePhoneLogsItInAndTheGameOpens() throws Exception {
        openThePhoneDialog();
        TextView getCode = dialog.findViewById(R.id.tv_get_identifyCode);
        String code = requestCode("13900139001");
        until(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));

        submit(code);
        assertLoggedIn("13900139001");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFieldsAreRefusedInTheDialogAndAnyOtherRefusalShowsItsMessage() throws Exception {
        openThePhoneDialog();
        int requests = screen.server.received(LOGIN).size();
        click(dialog.findViewById(R.id.tv_get_identifyCode));
        assertToast("请输入正确的手机号");
        submit("123456");
        assertToast("请输入正确的手机号");
        type(R.id.edit_phone, "13900139002");
        submit("");
        assertToast("请输入验证码");
        assertEquals(requests, screen.server.received(LOGIN).size());

        submit("123456");
        until(() -> "验证码错误".equals(StartHost.toast()));
        assertTrue(dialog.isShowing());
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void afterThreeWrongCodesACaptchaIsAskedAndItsPassResendsTheLogin() throws Exception {
        openThePhoneDialog();
        String code = requestCode("13900139003");
        for (int i = 1; i <= 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            submit(code.equals("000000") ? "111111" : "000000");
            until(() -> ShadowToast.shownToastCount() > toasts);
            assertToast("验证码错误");
        }
        submit(code);
        Dialog captcha = nextDialog();
        assertFalse(dialog.isShowing());

        click(find(captcha.getWindow().getDecorView()).getChildAt(0));
        assertLoggedIn("13900139003");
        assertFalse(lastLogin().get("rid").isEmpty());
    }

    @Test
    public void anAccountBeingCancelledIsConfirmedAndTheLoginResentWithTheFlag() throws Exception {
        openThePhoneDialog();
        screen.server.store.put("app.cancelling.13900139004", true);
        submit(requestCode("13900139004"));
        Dialog confirm = nextDialog();
        assertEquals("0", lastLogin().get("confirm"));
        assertEquals("该账号正在注销中，登录将撤销注销，是否继续？",
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());

        click(confirm.findViewById(R.id.tv_right));
        assertLoggedIn("13900139004");
        assertEquals("1", lastLogin().get("confirm"));
    }

    /** The dialog the screen shows over the phone dialog. */
    private Dialog nextDialog() throws Exception {
        until(() -> StartHost.shownDialog() != null && StartHost.shownDialog() != dialog);
        return StartHost.shownDialog();
    }

    private static SmCaptchaWebView find(View view) {
        if (view instanceof SmCaptchaWebView) {
            return (SmCaptchaWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SmCaptchaWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
