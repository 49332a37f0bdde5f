package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.drarelin.isawit.StartHost;
import com.drarelin.isawit.wxapi.WXEntryActivity;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.pelraria.business.BizFixture;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeDispatcher;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.AppEndpoints;
import standin.StandInServer;

/**
 * The H5 page's part: the program started with a stored account up to the main game screen; the
 * page calls the bridge through the dispatcher as its JS does and reads the javascript: calls
 * that come back to the web view.
 */
public final class GamePage {

    public static final String PHONE = "13800138000";

    public final StandInServer server;
    public final MainGameH5Activity activity;
    public final String token;
    private final JsBridgeDispatcher dispatcher;
    private final WebView webView;

    private GamePage(StandInServer server, MainGameH5Activity activity, String token) {
        this.server = server;
        this.activity = activity;
        this.token = token;
        this.webView = ReflectionHelpers.getField(activity, "webView");
        this.dispatcher = (JsBridgeDispatcher) shadowOf(webView).getJavascriptInterface(JsBridgeDispatcher.NAME);
    }

    public static GamePage start() throws Exception {
        inTheBackground();
        StandInServer server = BizFixture.start();
        LoginHelper.saveAccount(AppEndpoints.signUp(server, PHONE), 1);
        Activity screen = new StartHost().start();
        assertEquals(MainGameH5Activity.class, screen.getClass());
        return new GamePage(server, (MainGameH5Activity) screen, AppEndpoints.signUp(server, PHONE).getString("token"));
    }

    /**
     * The ad SDK's count of started activities is static and outlives a test: each start begins,
     * and each test ends, with the app in the background again.
     */
    public static void inTheBackground() {
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "resumedCount", 0);
    }

    /** Calls the bridge's method with {callback: "cb", params}; true when the dispatcher took it. */
    public boolean call(String method, String params) throws Exception {
        String message = "{\"callback\":\"cb\",\"failback\":\"fb\",\"params\":" + params + "}";
        boolean taken = dispatcher.call(method, message);
        StartHost.run(100);
        return taken;
    }

    /** The argument of the page's function (cb or fb) the last answer calls, waiting up to 5 s. */
    public String answer(String function) throws Exception {
        for (int i = 0; i < 100; i++) {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:" + function + "(")) {
                webView.loadUrl("about:blank");
                return url.substring(("javascript:" + function + "(").length(), url.length() - 1);
            }
            StartHost.run(50);
        }
        fail("no answer to " + function + ", last: " + shadowOf(webView).getLastLoadedUrl());
        return null;
    }

    /** Calls and waits for the answer to cb. */
    public String ask(String method, String params) throws Exception {
        webView.loadUrl("about:blank");
        call(method, params);
        return answer("cb");
    }

    /** Puts the WeChat app on the device, signed as the WeChat SDK checks. */
    public static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The WeChat app's answer, as it hands it to the app's WXEntryActivity. */
    public static void weChatAnswers(BaseResp answer) {
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", answer.getType())
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    public String lastLoadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
