package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.coke.ParamEncryptor;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.event.PlayEvent;
import com.fenvenex.xm.report.AdCacheStore;
import com.fenvenex.xm.report.AdEventReporter;
import com.fenvenex.xm.report.AdUrlBuilder;
import com.fenvenex.xm.report.ClickEvent;
import com.fenvenex.xm.wrapper.NativeAdWrapper;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 7: reports and tracking; once-events; the causes of unexposed-ad reports. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class TrackingTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = XmTestEnv.start();
    }

    private int hits(String kind, String ad) {
        return AdServerEndpoints.hits(server, kind, ad);
    }

    @Test
    public void eventsReportsAndTrackingUrlsReachTheirServersWithMacrosFilled() throws Exception {
        AdServerEndpoints.setSlotKind(server, "track", "video");
        final AdItem ad = (AdItem) ((RewardAdWrapper) XmTestEnv.reward("track", 4)).getAd();
        final String id = ad.getRequestId();
        AdEventReporter.reportEvent(5, ad);
        await(() -> hits("report4", id) == 1);

        EventListener events = new EventListener(ad, null);
        events.onEvent(new PlayEvent("tick", 8000, 1200, 3, true));
        events.onEvent(new PlayEvent("7", 8000, 0, 3, true));
        events.onEvent(new PlayEvent("10", 8000, 3000, 4, true));
        Dimensions touch = new Dimensions();
        touch.setDownX(40);
        AdUrlBuilder.dispatchUrls(new ClickEvent("click", touch, "c9"), ad);
        assertEquals("1200", await(() -> AdServerEndpoints.lastHit(server, "progress", id)).get("at"));
        assertEquals("8000", await(() -> AdServerEndpoints.lastHit(server, "7", id)).get("len"));
        assertEquals("3000", await(() -> AdServerEndpoints.lastHit(server, "10", id)).get("at"));
        Map<String, String> click = await(() -> AdServerEndpoints.lastHit(server, "clickev", id));
        assertEquals("40", click.get("x"));
        assertEquals("c9", click.get("id"));

        AdEventReporter.sendLog("xm", "extra", 7, "b1", "ad1", id, "xm", "app-1", "none");
        StandInServer.Request log = await(() -> {
            List<StandInServer.Request> logs = server.received("/apppubliclogs/sdkreport");
            return logs.isEmpty() ? null : logs.get(logs.size() - 1);
        });
        assertEquals(id, ParamEncryptor.openParams(log.form()).get("ad_id"));
    }

    @Test
    public void onceEventsAreSentOnceAndOthersEveryTime() throws Exception {
        AdServerEndpoints.setSlotKind(server, "once", "video");
        final AdItem ad = (AdItem) ((RewardAdWrapper) XmTestEnv.reward("once", 4)).getAd();
        final String id = ad.getRequestId();
        EventListener events = new EventListener(ad, null);
        for (int i = 0; i < 2; i++) {
            events.onEvent(new PlayEvent("7", 8000, 0, 3, true));
            events.onEvent(new PlayEvent("10", 8000, 0, 4, true));
        }
        // Both kinds go out on parallel workers: the first "7" may come in after the "10"s.
        await(() -> hits("10", id) == 2 && hits("7", id) >= 1);
        Thread.sleep(200);
        assertEquals(1, hits("7", id));
    }

    @Test
    public void unexposedAdsAreReportedWithCause1001NowOr1002AfterTheNextStart() throws Exception {
        final String now = ((NativeAdWrapper) XmTestEnv.feed("unexposed", 1, 1).get(0)).getAd().getRequestId();
        AdCacheStore.reportByFlags(false, true, now);
        assertEquals("0", await(() -> AdServerEndpoints.lastHit(server, "unexposed1001", now)).get("w"));

        AdBase left = ((NativeAdWrapper) XmTestEnv.feed("unexposed", 1, 1).get(0)).getAd();
        final String later = left.getRequestId();
        AdCacheStore.init();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            return hits("unexposed1002", later) == 1;
        });
        assertEquals(0, hits("unexposed1002", now));
        assertEquals(1, hits("unexposed1001", now));
    }
}
