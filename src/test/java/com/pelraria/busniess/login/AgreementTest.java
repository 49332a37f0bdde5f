package com.pelraria.busniess.login;

import static com.pelraria.busniess.login.LoginScreen.assertToast;
import static com.pelraria.busniess.login.LoginScreen.click;
import static com.pelraria.busniess.login.LoginScreen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.ktccy.activity.H5PageActivity;
import com.pelraria.busniess.main.view.dialog.AgreementDialog;
import com.pelraria.busniess.nativeh5.GamePage;
import com.xm.XmFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The agreement on a first start: its links, agreeing, the permissions it asks for, the logins it gates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgreementTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    /** Clicks each link of the text and returns the pages they opened in the H5 page activity. */
    private static String[] pagesOfTheLinks(LoginScreen screen, TextView text) {
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            Intent page = shadowOf(screen.activity).getNextStartedActivity();
            assertEquals(H5PageActivity.class.getName(), page.getComponent().getClassName());
            pages[i] = page.getStringExtra(H5PageActivity.EXTRA_URL);
        }
        return pages;
    }

    @Test
    public void agreeingRecordsItTicksTheBoxAndAsksForTheBasicThenTheExtraPermissions() throws Exception {
        LoginScreen screen = new LoginScreen(false);
        Dialog agreement = StartHost.shownDialog();
        assertTrue(agreement instanceof AgreementDialog);
        String[] pages = {UrlConfig.USER_AGREEMENT_URL, UrlConfig.PRIVACY_URL};
        assertArrayEquals(pages, pagesOfTheLinks(screen, agreement.findViewById(R.id.tv_see_full_agreement_and_privacy_policy)));
        assertArrayEquals(pages, pagesOfTheLinks(screen, screen.activity.findViewById(R.id.tv_login_agreement)));

        click(agreement.findViewById(R.id.ll_disagree));
        assertToast(screen.activity.getString(R.string.agreement_disagree_des));
        assertTrue(agreement.isShowing());
        StartHost.run(500);
        click(agreement.findViewById(R.id.rl_agree));
        until(() -> !agreement.isShowing());
        assertFalse(PreferenceUtils.getBoolean("key_show_bdd_privacy_policy", true));
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.iv_login_agreement).getVisibility());
        ShadowActivity.PermissionsRequest basic = shadowOf(screen.activity).getLastRequestedPermission();
        assertEquals(1000, basic.requestCode);
        assertTrue(Arrays.asList(basic.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        int started = XmFixture.logs(screen.server, "open");
        int[] grants = new int[basic.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) {
            boolean phone = Manifest.permission.READ_PHONE_STATE.equals(basic.requestedPermissions[i]);
            grants[i] = phone ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.activity.onRequestPermissionsResult(1000, basic.requestedPermissions, grants);
        until(() -> XmFixture.logs(screen.server, "open") == started + 1);
        assertEquals(1002, shadowOf(screen.activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void everyLoginButtonWantsTheAgreementTicked() throws Exception {
        LoginScreen screen = new LoginScreen(true);
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.iv_login_agreement).getVisibility());
        click(screen.activity.findViewById(R.id.rl_login_agreement));
        assertEquals(View.INVISIBLE, screen.activity.findViewById(R.id.iv_login_agreement).getVisibility());
        for (int button : new int[]{R.id.tv_login_mobile, R.id.ll_login_wechat, R.id.tv_login_qq}) {
            click(screen.activity.findViewById(button));
            assertToast(screen.activity.getString(R.string.not_agree_protcol));
            assertEquals(null, StartHost.shownDialog());
        }
        click(screen.activity.findViewById(R.id.rl_login_agreement));
        click(screen.activity.findViewById(R.id.tv_login_mobile));
        assertTrue(StartHost.shownDialog() != null);
    }
}
