package com.pelraria.busniess.ktccy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.busniess.login.WeChatApp;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.common.view.widget.TitleBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/** The main game screen as a logged-in start reaches it, driven by the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GameScreenTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    public void theGameLoadsItsFilesFromTheAssetsWithItsProgressKeepsOneDialogAndGoesBack() throws Exception {
        GamePage page = GamePage.start();
        String game = page.lastLoadedUrl();
        assertTrue(game.contains("/index.html?autoLogin="));
        String files = game.substring(0, game.indexOf("index.html"));
        WebView web = page.activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse served = client.shouldInterceptRequest(web, request(files + "resource/placeholder.png"));
        assertEquals("image/png", served.getMimeType());
        assertArrayEquals(page.activity.getAssets().open("resource/placeholder.webp").readAllBytes(), served.getData().readAllBytes());
        assertNull(client.shouldInterceptRequest(web, request(files + "js/missing.js")));
        assertNull(client.shouldInterceptRequest(web, request(files + "resource/default.res.json")));

        page.call("loadProgress", "{\"progress\":40}");
        assertEquals("40%", ((TextView) page.activity.findViewById(R.id.tv_loading)).getText().toString());
        page.call("loadProgress", "{\"progress\":100}");
        assertEquals(View.GONE, page.activity.findViewById(R.id.fl_loading).getVisibility());

        Dialog first = new Dialog(page.activity);
        first.show();
        page.activity.setDialog(first);
        page.call("showNetError", "{}");
        assertFalse(first.isShowing());
        assertSame(ShadowDialog.getLatestDialog(), page.activity.getDialog());

        shadowOf(web).setCanGoBack(true);
        page.activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    /** The web view's request for the URL. */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void thePageDrivesToastsLoadingClipboardAndPages() throws Exception {
        GamePage page = GamePage.start();
        page.call("alert", "{\"msg\":\"答对了\"}");
        assertEquals("答对了", StartHost.toast());
        page.call("showLoading", "{}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        page.call("hideLoading", "{}");
        assertFalse(loading.isShowing());

        page.call("copytoClipboard", "{\"content\":\"邀请码123\"}");
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.call("openQQGroup", "{\"android_key\":\"k42\"}");
        Intent qq = shadowOf(page.activity).getNextStartedActivity();
        assertTrue(String.valueOf(qq.getData()).contains("k42"));
        WeChatApp.install();
        page.call("openWechat", "{}");
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        page.call("changeStatusBarTextColor", "{\"type\":\"1\"}");
        assertTrue((page.activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        int checks = page.server.received("/androidupdate/android").size();
        page.call("chekcUpdateApp", "{}");
        StartHost.run(500);
        assertEquals(checks + 1, page.server.received("/androidupdate/android").size());

        page.call("goRoot", "{}");
        Intent root = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(MainGameH5Activity.class.getName(), root.getComponent().getClassName());
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        page.call("goback", "{}");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageComesBackToThePageAsBase64AndAFileThatIsNoneAsNothing() throws Exception {
        GamePage page = GamePage.start();
        page.call("selectImageFromSystem", "{}");
        Intent pick = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(page.activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        JSONObject answer = new JSONObject(page.answer("cb"));
        assertEquals(".png", answer.getString("format"));
        assertFalse(answer.getString("img").isEmpty());

        page.call("selectImageFromSystem", "{}");
        pick = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        File broken = new File(page.activity.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        answer = new JSONObject(page.answer("cb"));
        assertEquals("", answer.getString("img"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
    }

    @Test
    @Config(application = BaseApplication.class, qualifiers = "w240dp-h400dp-xhdpi")
    public void theTitleBarShrinksItsTextOnceOnASmallScreen() {
        TitleBar bar = new TitleBar(Robolectric.buildActivity(Activity.class).setup().get());
        TextView title = bar.findViewById(R.id.tv_titleBarWidget_titelText);
        assertEquals(10f * bar.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 1f);
    }
}
