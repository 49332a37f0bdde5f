package com.pelraria.busniess.ktccy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.pelraria.business.BizFixture;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.ktccy.activity.BindActivity;
import com.pelraria.busniess.ktccy.activity.H5PageActivity;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.ktccy.activity.SettingActivity;
import com.pelraria.busniess.ktccy.activity.UserCenterActivity;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeDispatcher;

import com.pelraria.business.app.bean.AppEvent;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.AppEndpoints;
import standin.StandInServer;
import standin.UserCentreEndpoints;

/** The user centre, opened from the game screen as the H5 game opens it. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of their own: the started program's singletons (ad SDKs, caches) stay out of others' tests
@Config(application = BaseApplication.class, instrumentedPackages = "com.pelraria.busniess.ktccy")
public class UserCentreTest {

    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "resumedCount", 0);
        server = BizFixture.start();
    }

    /** Starts the program with the phone's account stored and opens the user centre by JS openPage. */
    private UserCenterActivity open(String phone) throws Exception {
        LoginHelper.saveAccount(AppEndpoints.signUp(server, phone), 1);
        game = new StartHost().start();
        assertEquals(MainGameH5Activity.class, game.getClass());
        WebView web = game.findViewById(R.id.web_view);
        JsBridgeDispatcher js = (JsBridgeDispatcher) shadowOf(web).getJavascriptInterface(JsBridgeDispatcher.NAME);
        assertTrue(js.call("openPage", "{\"params\":{\"pageName\":\"userCenter\"}}"));
        StartHost.run(200);
        Intent next = shadowOf(game).getNextStartedActivity();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, next).setup().get();
        StartHost.run(800);
        return centre;
    }

    private static String token(String phone, StandInServer server) throws Exception {
        return AppEndpoints.signUp(server, phone).getString("token");
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountItsCoinsBadgesFriendsAndMessagesAndMarksAnOpenedMessageRead() throws Exception {
        String me = token("13800138011", server);
        String myCode = AppEndpoints.signUp(server, "13800138011").getString("invite_code");
        redeem(token("13800138012", server), myCode);
        String id = UserCentreEndpoints.sendMessage(server, me, "2", "系统通知", "欢迎");

        UserCenterActivity centre = open("13800138011");

        assertEquals("用户8011", text(centre, R.id.tv_nickname));
        // no avatar yet: the default head
        assertEquals(R.drawable.ic_default_head, shadowOf(((ImageView) centre.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        assertEquals("邀请码：" + myCode, text(centre, R.id.tv_invitecode));
        assertEquals("0", text(centre, R.id.tv_my_coins));
        assertEquals("1", text(centre, R.id.tv_friends_number));
        assertEquals(4, ((RecyclerView) centre.findViewById(R.id.rv_badge)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.view_new_msg).getVisibility());

        centre.findViewById(R.id.iv_message).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ((LinearLayout) list.findViewById(R.id.ll_msg_list)).getChildAt(0).performClick();
        StartHost.run(300);
        assertTrue(UserCentreEndpoints.seen(server, me, id));
        assertEquals("欢迎", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_content)).getText().toString());
        list.dismiss();
        StartHost.run(100);
        assertEquals(View.GONE, centre.findViewById(R.id.view_new_msg).getVisibility());

        // the coins event shows the balance again; a nickname changed on another device shows
        // once the centre opens again and reloads the profile; the finish event closes the screen
        redeem(me, AppEndpoints.signUp(server, "13800138013").getString("invite_code"));
        post(UrlConfig.UPDATE_NICKNAME_URL, "lt=" + me + "&nickname=" + java.net.URLEncoder.encode("新名字", "UTF-8"));
        AppController.getInstance().publishState(21);
        StartHost.run(500);
        assertEquals("100", text(centre, R.id.tv_my_coins));
        centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        StartHost.run(500);
        assertEquals("新名字", text(centre, R.id.tv_nickname));
        AppController.getInstance().publishState(6);
        StartHost.run(100);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void anInviteCodeIsRedeemedOnceAndAnEmptyOrWrongOneGetsItsMessage() throws Exception {
        String friendsCode = AppEndpoints.signUp(server, "13800138022").getString("invite_code");
        UserCenterActivity centre = open("13800138021");
        centre.findViewById(R.id.tv_invite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_edit_text);

        dialog.findViewById(R.id.dialog_submit).performClick();
        StartHost.run(100);
        assertEquals("请输入邀请码", StartHost.toast());
        input.setText("123456789");
        dialog.findViewById(R.id.dialog_submit).performClick();
        StartHost.run(500);
        assertEquals("邀请码不存在", StartHost.toast());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_invite).getVisibility());

        centre.findViewById(R.id.tv_invite).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(friendsCode);
        dialog.findViewById(R.id.dialog_submit).performClick();
        StartHost.run(500);
        assertEquals(View.GONE, centre.findViewById(R.id.tv_invite).getVisibility());
        assertTrue(AccountManager.getInstance(centre).isInvited());
        assertEquals("100", PreferenceUtils.get("balance_coins", "-1"));
        assertEquals(100, UserCentreEndpoints.coins(server, token("13800138021", server)));
    }

    @Test
    public void itsButtonsOpenTheirScreensAndPagesCopyTheCodeAndClose() throws Exception {
        String guest = token("13800138031", server);
        server.store.put("app.account." + guest, AppEndpoints.signUp(server, "13800138031").put("guest", true).toString());
        UserCenterActivity centre = open("13800138031");
        String code = AccountManager.getInstance(centre).getInviteCode();
        List<Integer> events = new ArrayList<>();
        AppController.getInstance().addObserver((o, e) -> events.add(((AppEvent) e).getType()));

        assertEquals(SettingActivity.class.getName(), click(centre, R.id.iv_setting).getComponent().getClassName());
        assertEquals(BindActivity.class.getName(), click(centre, R.id.tv_bind).getComponent().getClassName());
        assertEquals(UrlConfig.SONG_CLUB_URL + "?f=2&qid=xxccenter",
                click(centre, R.id.rl_invite_friend).getStringExtra(H5PageActivity.EXTRA_URL));
        assertEquals(UrlConfig.WITHDRAW_PAGE_URL, click(centre, R.id.rl_with_draw).getStringExtra(H5PageActivity.EXTRA_URL));
        click(centre, R.id.tv_invitecode_copy);
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_invite).getVisibility());

        click(centre, R.id.ll_more_badge);
        StartHost.run(100);
        assertTrue(events.contains(45));
        assertTrue(centre.isFinishing());
        UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(again, R.id.iv_close);
        assertTrue(again.isFinishing());
    }

    @Test
    public void inReviewModeTheWithdrawInviteAndBadgeSectionsAreHiddenAndBindIsForGuestsOnly() throws Exception {
        // the polling config at start carries the review switch
        standin.GameEndpoints.setPolling(server, true, 900, new org.json.JSONArray());
        UserCenterActivity centre = open("13800138041");
        for (int id : new int[]{R.id.rl_with_draw, R.id.rl_invite_friend, R.id.rl_badge, R.id.rv_badge, R.id.tv_bind}) {
            assertEquals(View.GONE, centre.findViewById(id).getVisibility());
        }
        server.store.remove("game.audit");
    }

    private void redeem(String token, String code) throws Exception {
        post(server.url() + "/shoutu/invitation/type_invitation_code", "lt=" + token + "&code=" + code);
    }

    /** Posts a plain form, as another device would. */
    private static void post(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        assertEquals(200, c.getResponseCode());
    }
}
