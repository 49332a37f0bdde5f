package android.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.StartHost;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.location.UrlConfig;
import com.fenvenex.shadow.mediation.plan.PollingScheduler;
import com.fenvenex.shadow.mediation.plan.PollingStore;
import com.pelraria.business.BizFixture;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.busniess.ktccy.activity.UserCenterActivity;
import com.pelraria.common.GameScreen;
import com.xm.xmlog.storage.ActLogStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.MediationEndpoints;
import standin.SourceEndpoints;
import standin.StandInServer;

/**
 * The ads of the game screen, from the program's start with a stored account: the page asks for
 * them through the bridge dispatcher as it would, the ads come from the default plans. A sandbox of
 * its own with the sign-in test: the started app keeps the ad SDK process-wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "com.pelraria.sandbox.rewards")
public class InAppAdsTest {

    private StandInServer server;
    private GameScreen screen;
    private Activity game;

    @Before
    public void startOnTheGameScreen() throws Exception {
        server = BizFixture.start();
        screen = new GameScreen(server, "13800138001");
        game = screen.game;
    }

    @After
    public void inTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    public void aRewardVideoFromThePageGivesItsCodeAndARewardedPlayFinishesTheTask() throws Exception {
        assertEquals("({\"code\":0})", screen.ask("excitationVideo", "rv", "{\"type\":\"RVSignReward\"}"));
        // the task-finish request goes out after the page has its code
        com.xm.XmFixture.await(() -> server.store.get("biz.tasks." + screen.token) != null);
        assertEquals(1, server.store.get("biz.tasks." + screen.token));
    }

    @Test
    public void aRewardVideoTheSourceDoesNotRewardGivesMinusTwoOneWithoutAdsMinusOneAndNoTaskFinish() throws Exception {
        String appType = DelegatingHostEnvironment.getInstance().getDeviceInfo().appTypeId();
        MediationEndpoints.putPlan(server, appType, "RVUnpaid", "{\"onoff\":true,\"pid\":\"p-unpaid\",\"interval\":\"0\","
                + "\"ot\":\"0\",\"plan\":[{\"adtype\":\"E\",\"appid\":\"app-2\",\"tagid\":\"csj-unpaid\",\"level\":1,"
                + "\"group\":\"g\",\"numbers\":\"1\",\"weights\":\"10\"}]}");
        SourceEndpoints.denyRewards(server, "csj-unpaid", true);
        // the ad SDK took its server URLs as the app was made, before the run's server was set;
        // the next poll, as a return to the foreground once it is due, brings the CSJ-only plan
        UrlConfig.getInstance().start();
        String key = MediationEndpoints.slotKey(appType, "RVUnpaid");
        ReflectionHelpers.setField(PollingScheduler.getInstance(), "nextPollTime", 1L);
        PollingScheduler.getInstance().resume();
        com.xm.XmFixture.await(() -> PollingStore.getInstance().getJson() != null && PollingStore.getInstance().getJson().has(key));

        assertEquals("({\"code\":-2})", screen.ask("excitationVideo", "rv", "{\"type\":\"RVUnpaid\"}"));
        assertEquals(1, SourceEndpoints.count(server, "reward", "csj-unpaid"));
        assertEquals("({\"code\":-1})", screen.ask("excitationVideo", "none", "{\"type\":\"RVNoSuchSlot\"}"));
        StartHost.run(500);
        assertNull(server.store.get("biz.tasks." + screen.token));
    }

    @Test
    public void theRewardDialogShowsTheRewardAndAnAdAndTellsThePageHowItClosed() throws Exception {
        int logged = ActLogStore.getInstance(game).getCount();
        screen.call("excitationDialog", "dia", "{\"position\":\"BigSignReward\",\"gold\":\"300\",\"power\":\"5\",\"type\":2}");
        StartHost.run(2000);
        Dialog dialog = StartHost.shownDialog();
        assertTrue(StartHost.texts(game).contains("+300金币  +5体力"));
        View ad = dialog.findViewById(com.fenvenex.shadow.dialog.R.id.adv_material_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ImageView picture = ad.findViewById(com.fenvenex.mediation.R.id.adv_iv_image_media_cell_large);
        assertTrue(picture.isShown() && picture.getDrawable() != null);

        dialog.findViewById(com.fenvenex.shadow.dialog.R.id.adv_dialog_double_button).performClick();
        StartHost.run(500);
        assertEquals("[javascript:dia({\"code\":2}), javascript:dia({\"code\":0})]", screen.pageGot.toString());
        assertTrue(ActLogStore.getInstance(game).getCount() > logged);

        screen.call("excitationDialog", "dia2", "{\"position\":\"BigTaskReward\",\"gold\":\"10\"}");
        StartHost.run(2000);
        StartHost.shownDialog().findViewById(com.fenvenex.shadow.dialog.R.id.iv_close).performClick();
        StartHost.run(500);
        assertEquals("javascript:dia2({\"code\":0})", screen.pageGot.get(2));

        // without a page callback, doubling plays the reward video, whose rewarded play finishes the task
        screen.call("excitationDialog", "", "{\"position\":\"BigSignReward\",\"gold\":\"300\"}");
        StartHost.run(2000);
        StartHost.shownDialog().findViewById(com.fenvenex.shadow.dialog.R.id.adv_dialog_double_button).performClick();
        com.xm.XmFixture.await(() -> server.store.get("biz.tasks." + screen.token) != null);
        assertEquals(3, screen.pageGot.size());
    }

    @Test
    public void thePassGameStripShowsWhereThePageSaysAndGoesAgain() throws Exception {
        assertEquals("({\"code\":0})", screen.ask("showPassGameView", "pass", "{\"position\":\"BigFilmPass\",\"contentEnd\":\"0.4\"}"));
        ViewGroup container = ReflectionHelpers.getField(game, "passGameContainer");
        View strip = container.getChildAt(0);
        int expected = (int) (0.4f * game.getResources().getDisplayMetrics().heightPixels)
                + (int) CashLogicBridge.dp2px(16);
        assertEquals(expected, ((ViewGroup.MarginLayoutParams) strip.getLayoutParams()).topMargin, 1);
        assertEquals(View.VISIBLE, strip.getVisibility());

        screen.call("hidePassGameView", "", "{}");
        StartHost.run(300);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void theUserCentreShowsItsBigImageAd() throws Exception {
        screen.call("openPage", "", "{\"pageName\":\"userCenter\"}");
        Activity centre = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        StartHost.run(2000);
        View ad = centre.findViewById(com.drarelin.isawit.R.id.adv_material_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(StartHost.texts(centre).contains("Ad 1"));
        assertEquals(View.GONE, centre.findViewById(com.drarelin.isawit.R.id.user_center_ad_close).getVisibility());
    }
}
