package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.login.WeChatApp;
import com.pelraria.common.view.widget.dialog.NicknameDialog;
import com.pelraria.busniess.ktccy.activity.BindActivity;
import com.pelraria.busniess.ktccy.activity.H5PageActivity;
import com.pelraria.busniess.ktccy.activity.UserCenterActivity;
import com.drarelin.isawit.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.xm.xmlog.entry.ActLogEntry;
import com.xm.xmlog.storage.ActLogStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.AppEndpoints;
import standin.GameEndpoints;
import standin.LoginEndpoints;

/** The bridge's methods as the page calls them on the main game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BridgeTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    private GamePage page;

    @Before
    public void setUp() throws Exception {
        page = GamePage.start();
    }

    @Test
    public void accountParamsAndCacheComeBackToThePage() throws Exception {
        assertTrue(new JSONObject(page.ask("getAccountInfo", "{}")).toString().contains(page.token));
        JSONObject common = new JSONObject(page.ask("getCommonParams", "{}"));
        assertTrue(common.has("isVerifyCode") && common.has("topinset"));
        String encrypted = new JSONObject(page.ask("getEncryptCommonParams", "{}")).getString("params");
        assertEquals(page.token, com.house.HouseCrypto.decryptMap(encrypted).get("lt"));

        page.call("nativeCache", "{\"key\":\"level\",\"action\":\"1\",\"value\":\"7\"}");
        assertEquals("7", page.ask("nativeCache", "{\"key\":\"level\",\"action\":\"2\"}"));
        page.call("nativeCache", "{\"key\":\"level\",\"action\":\"3\"}");
        assertEquals("", page.ask("nativeCache", "{\"key\":\"level\",\"action\":\"2\"}"));

        assertFalse(page.call("noSuchMethod", "{}"));

        page.call("nativeCache", "{\"key\":\"level\",\"action\":\"1\",\"value\":\"8\"}");
        page.call("goToViewLogin", "{}");
        assertFalse(AccountManager.getInstance(page.activity).isLogin());
        assertEquals("", page.ask("nativeCache", "{\"key\":\"level\",\"action\":\"2\"}"));
    }

    @Test
    public void commonRequestAndCoinsGoThroughTheServer() throws Exception {
        GameEndpoints.addCoins(page.server, page.token, 30);
        String url = page.server.url() + "/select_bonus/index";
        JSONObject reply = new JSONObject(page.ask("commonRequest",
                "{\"url\":\"" + url + "\",\"data\":{\"lt\":\"" + page.token + "\"}}"));
        assertEquals(30, reply.getJSONObject("data").getInt("balance"));

        PreferenceUtils.remove("balance_coins");
        assertEquals(30, new JSONObject(page.ask("fetchOrUpdateCoins", "{\"action\":\"2\"}")).getInt("coin"));
        page.call("fetchOrUpdateCoins", "{\"action\":\"1\",\"type\":\"coin\",\"incrementCoins\":5}");
        assertEquals(35, new JSONObject(page.ask("fetchOrUpdateCoins", "{\"action\":\"2\"}")).getInt("coin"));
    }

    @Test
    public void permissionDialogOnlyWhileABasicPermissionIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("1", new JSONObject(page.ask("requestAppPermission", "{}")).getString("needShowPermissionDialog"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("0", new JSONObject(page.ask("requestAppPermission", "{}")).getString("needShowPermissionDialog"));
    }

    @Test
    public void base64ImagesAreSavedToPicturesAndFetchedForThePage() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        page.call("saveBase64Img", "{\"imageDataBase64\":\"data:image/png;base64,"
                + Base64.encodeToString(png, Base64.NO_WRAP) + "\",\"fileType\":\"png\"}");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("ccy_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(saved[0].toPath())));

        String img = new JSONObject(page.ask("getBase64Img", "{\"url\":\"" + page.server.url() + "/adv/image.png?w=3&h=2\"}")).getString("img");
        byte[] fetched = Base64.decode(img, Base64.DEFAULT);
        assertEquals(3, BitmapFactory.decodeByteArray(fetched, 0, fetched.length).getWidth());
    }

    @Test
    public void theGreenhandChoiceIsTheDefaultGameType() throws Exception {
        page.call("showTeachDialog", "{}");
        StartHost.shownDialog().findViewById(R.id.dialog_tv_movie).performClick();
        assertEquals("movie", new JSONObject(page.ask("getDefaultGameType", "{}")).getString("type"));
    }

    @Test
    public void openPageLeadsToSignInWebPagesBindPhoneAndUserCenter() throws Exception {
        int checks = page.server.received("/task/open_sign_tip").size();
        page.call("openPage", "{\"pageName\":\"sign\",\"type\":1}");
        StartHost.run(500);
        assertEquals(checks + 1, page.server.received("/task/open_sign_tip").size());

        page.call("openPage", "{\"pageName\":\"h5\",\"url\":\"https://h5.example/rules.html\",\"showNavBar\":false}");
        Intent web = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/rules.html", web.getStringExtra(H5PageActivity.EXTRA_URL));
        assertFalse(web.getBooleanExtra(H5PageActivity.EXTRA_SHOW_NAV_BAR, true));

        page.call("openPage", "{\"pageName\":\"bindPhone\"}");
        assertEquals(BindActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        page.call("openPage", "{\"pageName\":\"userCenter\"}");
        assertEquals(UserCenterActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindWechatWithAuthorizationInfoSignsInWithWeChatAndGivesThePageTheOpenId() throws Exception {
        WeChatApp.install();
        page.call("bindWechatWithAuthorizationInfo", "{}");
        assertEquals("snsapi_userinfo", WeChatApp.sentAuth().scope);
        WeChatApp.answer(BaseResp.ErrCode.ERR_OK, LoginEndpoints.wxAuthCode(page.server, "wx-open-7"));
        assertEquals("wx-open-7", new JSONObject(page.answer("cb")).getString("openId"));
    }

    @Test
    public void bindingAndUnbindingQqAnswerThePageWithTheirCode() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.activity.getPackageManager()).installPackage(qq);
        page.call("bindThridAccount", "{\"type\":\"3\"}");
        Intent auth = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        shadowOf(page.activity).receiveResult(auth, Activity.RESULT_OK,
                new Intent().putExtra("openid", "qq-open-3").putExtra("access_token", "t3").putExtra("expires_in", "7200"));
        assertEquals("{\"code\":0}", page.answer("cb"));

        page.call("unbindThridAccount", "{\"type\":\"3\"}");
        StartHost.shownDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("{\"code\":0}", page.answer("cb"));
        assertNull(AccountManager.getInstance(page.activity).getLoginInfo(3));
    }

    @Test
    public void thePagesActivityLogIsAnActivityLogRowOfTheCommonSdk() throws Exception {
        page.call("uploadActivityLog", "{\"actentryid\":\"2001\",\"entrytype\":\"page\",\"actid\":\"sign\","
                + "\"materialid\":\"m7\",\"type\":\"click\"}");
        ActLogStore store = ActLogStore.getInstance(page.activity);
        List<ActLogEntry> rows = store.queryEntries(store.getCount());
        ActLogEntry row = rows.get(rows.size() - 1);
        assertEquals("2001 page sign null m7 click", String.join(" ", row.getActEntryId(), row.getEntryType(),
                row.getActId(), row.getSubActId(), row.getMaterialId(), row.getType()));
    }

    @Test
    public void versionNicknameAndVideoUrlsWithAndWithoutRedirect() throws Exception {
        assertTrue(page.ask("getTordaVexTime", "{}").contains("\"fullVersionName\""));
        page.call("changeNickname", "{}");
        NicknameDialog nickname = (NicknameDialog) StartHost.shownDialog();
        List<AppEvent> events = new ArrayList<>();
        AppController.getInstance().addObserver((o, e) -> events.add((AppEvent) e));
        nickname.findViewById(R.id.tv_nickname_random).performClick();
        StartHost.run(500);
        String random = ((EditText) nickname.findViewById(R.id.et_nickname)).getText().toString();
        assertFalse(random.isEmpty() || random.equals(AccountManager.getInstance(page.activity).getNickname()));
        nickname.findViewById(R.id.tv_nickname_confirm).performClick();
        StartHost.run(500);
        assertFalse(nickname.isShowing());
        assertEquals(random, AccountManager.getInstance(page.activity).getNickname());
        assertEquals(random, AppEndpoints.signUp(page.server, GamePage.PHONE).getString("nickname"));
        assertTrue(events.stream().map(e -> e.getType() + ":" + e.getData()).collect(Collectors.toList())
                .containsAll(Arrays.asList("12:null", "42:0")));
        page.call("redirectVideoUrl", "{\"url\":\"" + page.server.url() + "/video/none\"}");
        assertEquals("{}", page.answer("fb"));
        String video = page.server.url() + "/xm/video.mp4";
        page.call("redirectVideoUrl", "{\"url\":\"" + page.server.url() + GameEndpoints.VIDEO_LINK + "?to=" + video + "\"}");
        assertEquals(video, new JSONObject(page.answer("cb")).getString("url"));
    }
}
