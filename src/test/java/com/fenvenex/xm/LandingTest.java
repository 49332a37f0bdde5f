package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 5: the landing page, its downloads, form tracking and app schemes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class LandingTest {

    @Test
    public void theLandingPageShowsTheAdAndHandsOnDownloadsFormsAndAppLinks() throws Exception {
        final StandInServer server = XmTestEnv.start();
        final LinkAd ad = (LinkAd) ((NativeAdWrapper) XmTestEnv.feed("landing", 1, 1).get(0)).getAd();
        XMLandingActivity.setPendingAd(ad);
        XMLandingActivity activity = Robolectric.buildActivity(XMLandingActivity.class).setup().get();

        LinearLayout box = activity.findViewById(R.id.xm_web_container);
        WebView web = (WebView) box.getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(ad.getClickUrl(), shadow.getLastLoadedUrl());
        assertEquals(ad.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(web.getSettings().getUserAgentString().endsWith("_XYZ_" + XmTestEnv.APP_TYPE));

        WebViewClient client = shadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "fenvenex://mediation/tracking/%7B%22phone%22%3A%22138%22%7D"));
        Map<String, String> form = await(() -> AdServerEndpoints.lastHit(server, "form", ad.getRequestId()));
        assertEquals("138", form.get("phone"));
        assertEquals("landing", form.get("tagid"));
        assertEquals(String.valueOf(ad.getClickTime()), form.get("click_time"));

        Application app = (Application) DelegatingHostEnvironment.getInstance().getContext();
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://open"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "Open";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(scheme, info);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://open"));
        assertEquals("weixin://open", shadowOf(app).getNextStartedActivity().getDataString());

        final String apk = server.url() + AdServerEndpoints.APK + "?ad=web";
        shadow.getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 9);
        await(() -> AdServerEndpoints.hits(server, "apk", "web") == 1);
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("content", install.getScheme());

        // Started again, as after a rotation, it finds no ad and closes.
        assertTrue(Robolectric.buildActivity(XMLandingActivity.class).setup().get().isFinishing());
    }
}
