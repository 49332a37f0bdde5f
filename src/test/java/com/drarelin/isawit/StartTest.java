package com.drarelin.isawit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelraria.business.BizFixture;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.main.view.dialog.AgreementDialog;
import com.pelraria.busniess.nativeh5.GamePage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppEndpoints;
import standin.StandInServer;

/**
 * The program's start, from the manifest's launcher to the screen it settles on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StartTest {

    private StandInServer server;

    /**
     * Each test starts the program as a new process would; the ad SDK's count of started
     * activities is static and outlives earlier tests in this JVM, so the app is in the background
     * again before each start.
     */
    @BeforeClass
    public static void inTheBackground() {
        GamePage.inTheBackground();
    }

    @After
    public void backInTheBackground() {
        inTheBackground();
    }

    @Before
    public void setUp() throws Exception {
        // the app base's one stand-in server of the run; singletons of earlier tests dropped
        server = BizFixture.start();
    }

    @Test
    public void aFirstStartReachesTheLoginScreenWithTheAgreement() throws Exception {
        Activity screen = new StartHost().start();

        assertEquals(LoginIdiomsActivity.class, screen.getClass());
        assertTrue(StartHost.shownDialog() instanceof AgreementDialog);
        assertTrue(StartHost.texts(screen).contains("登录即已同意《服务协议》和《隐私条款》"));
    }

    @Test
    public void aStartWithAStoredAccountLogsInWithItsTokenAndReachesTheGame() throws Exception {
        String token = AppEndpoints.signUp(server, "13800138000").getString("token");
        LoginHelper.saveAccount(AppEndpoints.signUp(server, "13800138000"), 1);
        int logins = server.received("/login/main_login/loginwithtoken").size();

        Activity screen = new StartHost().start();

        assertEquals(MainGameH5Activity.class, screen.getClass());
        assertEquals(logins + 1, server.received("/login/main_login/loginwithtoken").size());
        assertEquals(token, AccountManager.getInstance(screen).getAccountToken());
    }

    @Test
    public void aStoredAccountWhoseTokenTheServerRefusesIsDroppedAndReachesTheLoginScreen() throws Exception {
        LoginHelper.saveAccount(AppEndpoints.signUp(server, "13800138001").put("token", "no-longer-valid"), 1);

        Activity screen = new StartHost().start();

        assertEquals(LoginIdiomsActivity.class, screen.getClass());
        assertFalse(AccountManager.getInstance(screen).isLogin());
    }
}
