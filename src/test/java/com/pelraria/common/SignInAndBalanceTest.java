package com.pelraria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.BizFixture;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.ktccy.model.GoldInfoLoader;
import com.pelraria.common.view.widget.dialog.DoubleCoinDialog;
import com.pelraria.common.view.widget.dialog.SignInDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.RewardEndpoints;
import standin.StandInServer;

/** The 7-day sign-in and the balance, from the program's start on the game screen (InAppAdsTest's sandbox). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "com.pelraria.sandbox.rewards")
public class SignInAndBalanceTest {

    private StandInServer server;
    private GameScreen screen;

    @Before
    public void startOnTheGameScreen() throws Exception {
        server = BizFixture.start();
        screen = new GameScreen(server, "13800138002");
    }

    @After
    public void inTheBackground() {
        GamePage.inTheBackground();
    }

    /** The page opens the sign-in; gives the dialog once its ad had time to load. */
    private SignInDialog openSignIn() throws Exception {
        screen.call("openPage", "", "{\"pageName\":\"sign\"}");
        StartHost.run(1500);
        return (SignInDialog) StartHost.shownDialog();
    }

    @Test
    public void theSeventhDaySignsInThenDoublesWithAVideoThenJustCloses() throws Exception {
        RewardEndpoints.signedUntilYesterday(server, screen.token, 6);
        SignInDialog dialog = openSignIn();
        assertTrue(StartHost.texts(screen.game).containsAll(java.util.Arrays.asList("第1天", "第7天", "x1000", "x20")));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.adv_material_view).getVisibility());
        ImageView daySeven = dialog.findViewById(R.id.ic_sign_coin1);
        assertEquals(R.drawable.ic_5_coin, shadowOf(daySeven.getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.fl_sign).performClick();
        StartHost.run(1500);
        assertFalse(dialog.isShowing());
        // the reward, in the ad reward dialog
        assertTrue(StartHost.texts(screen.game).toString(), StartHost.texts(screen.game).contains("+1000金币  +20体力"));
        StartHost.shownDialog().findViewById(com.fenvenex.shadow.dialog.R.id.iv_close).performClick();
        assertEquals(1000, RewardEndpoints.coins(server, screen.token));
        assertEquals("({\"coin\":1000,\"diamond\":0})", screen.ask("fetchOrUpdateCoins", "bal", "{\"action\":\"2\"}"));

        dialog = openSignIn();
        assertTrue(StartHost.texts(screen.game).contains(screen.game.getString(R.string.sign_double)));
        dialog.findViewById(R.id.fl_sign).performClick();
        StartHost.run(3000);
        Dialog doubled = StartHost.shownDialog();
        assertTrue(doubled instanceof DoubleCoinDialog);
        assertTrue(StartHost.texts(screen.game).contains("x1000"));
        assertEquals(2000, RewardEndpoints.coins(server, screen.token));
        doubled.dismiss();

        dialog = openSignIn();
        dialog.findViewById(R.id.fl_sign).performClick();
        StartHost.run(1000);
        assertFalse(dialog.isShowing());
        assertNull(StartHost.shownDialog());
        assertEquals(2000, RewardEndpoints.coins(server, screen.token));
    }

    @Test
    public void aSignInDoublesFromTheRewardDialogsVideo() throws Exception {
        openSignIn().findViewById(R.id.fl_sign).performClick();
        StartHost.run(1500);
        assertEquals(100, RewardEndpoints.coins(server, screen.token));
        StartHost.shownDialog().findViewById(com.fenvenex.shadow.dialog.R.id.adv_dialog_double_button).performClick();
        StartHost.run(3000);
        assertTrue(StartHost.shownDialog() instanceof DoubleCoinDialog);
        assertEquals(200, RewardEndpoints.coins(server, screen.token));
        assertEquals("the day's double is marked", 2, ((int[]) server.store.get("reward.week." + screen.token))[0]);
    }

    @Test
    public void theBalanceIsRaisedInTheCacheAndAClockErrorOpensItsDialog() throws Exception {
        assertEquals("({\"coin\":0,\"diamond\":0})", screen.ask("fetchOrUpdateCoins", "bal", "{\"action\":\"2\"}"));
        screen.call("fetchOrUpdateCoins", "", "{\"action\":\"1\",\"type\":\"coin\",\"incrementCoins\":50}");
        assertEquals("({\"coin\":50,\"diamond\":0})", screen.ask("fetchOrUpdateCoins", "bal2", "{\"action\":\"2\"}"));

        RewardEndpoints.clockWrong(server, screen.token);
        new GoldInfoLoader().load(null, true);
        StartHost.run(1500);
        MainGameH5Activity game = (MainGameH5Activity) screen.game;
        assertSame(game.getDialog(), StartHost.shownDialog());
        assertTrue(StartHost.texts(game).contains("您手机的日期与时间与标准时间不符，请修正后重试"));
    }
}
