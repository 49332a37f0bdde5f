package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 4: showing and clicking a feed ad, and the daily click cap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ClickTest {
    private StandInServer server;
    private XMContainer container;
    private TextView button;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = XmTestEnv.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new XMContainer(activity);
        button = new TextView(activity);
        container.addView(button);
        activity.setContentView(container);
    }

    private AdBase bind(String slot, int subType) throws Exception {
        NativeAd ad = XmTestEnv.feed(slot, 1, subType).get(0);
        ad.bindClickViews(container, Collections.<View>singletonList(button), null, new NativeAd.NativeAdClickListener() {
            @Override
            public void onShow(NativeAd ad) {
                calls.append("show ");
            }

            @Override
            public void onClick(View view, NativeAd ad) {
                calls.append("click ");
            }
        });
        return ((NativeAdWrapper) ad).getAd();
    }

    @Test
    public void aShownAdReportsOnceAndAClickReportsTheTouchAndOpensTheLandingPage() throws Exception {
        final String id = bind("click", 4).getRequestId();
        await(() -> AdServerEndpoints.hits(server, "report1", id) == 1 && AdServerEndpoints.hits(server, "show", id) == 1);
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        button.performClick();

        await(() -> AdServerEndpoints.hits(server, "report2", id) == 1);
        Map<String, String> click = await(() -> AdServerEndpoints.lastHit(server, "click", id));
        assertEquals("12", click.get("x"));
        assertEquals("34", click.get("y"));
        assertEquals("show click ", calls.toString());
        Intent started = shadowOf((Application) DelegatingHostEnvironment.getInstance().getContext()).getNextStartedActivity();
        assertEquals(XMLandingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, AdServerEndpoints.hits(server, "report1", id));
    }

    @Test
    public void clicksOverTheDailyCapAreRefusedWithAToast() throws Exception {
        Context context = DelegatingHostEnvironment.getInstance().getContext();
        context.getSharedPreferences("xm_adv_sp", Context.MODE_PRIVATE).edit().putInt("key_dsp_click_limit", 10).apply();
        bind("cap", 1);
        int clicks = 0;
        while (ShadowToast.getTextOfLatestToast() == null && clicks < 20) {
            button.performClick();
            clicks++;
        }
        String stored = DelegatingHostEnvironment.getInstance().readPrefString(context, "key_dsp_click_time", null);
        assertEquals("16", stored.split(",")[1]);
        assertEquals("你今天已经看了太多这类广告啦，请明天再来吧。", ShadowToast.getTextOfLatestToast());
        int accepted = calls.toString().split("click", -1).length - 1;
        assertEquals(clicks - 1, accepted);
        ShadowToast.reset();
        button.performClick();
        assertEquals(clicks - 1, calls.toString().split("click", -1).length - 1);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
