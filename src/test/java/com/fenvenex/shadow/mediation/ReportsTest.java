package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.server;
import static org.junit.Assert.assertEquals;
import static standin.MediationEndpoints.lastReport;
import static standin.MediationEndpoints.reports;

import com.fenvenex.shadow.mediation.MediationTestEnv.TestLoader;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.util.AdUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.MediationEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void aRequestIsReportedItsShowOnceEachClickAndEachDownloadStepOnce() throws Exception {
        MediationTestEnv.start();
        TestLoader<NativeSource> loader = new TestLoader<>("p3", new ArrayList<String>());
        MediationProxy.getInstance().notifyResult(AdUtils.adRequestHash(3, 1, 1), loader);
        MediationTestEnv.fallback("Reports", 3, 1);
        TestSources.Native ad = new TestSources.Native();
        ad.download = true;
        loader.ads = Collections.<NativeSource>singletonList(ad);

        MediationTestEnv.request("Reports");
        AdLifecycle exposure = ad.getCallbackProxy();
        exposure.onStart();
        exposure.onStart();
        exposure.onStop();
        exposure.onStop();
        ad.fire(l -> l.onProgress(10));
        ad.fire(l -> l.onProgress(40));
        ad.fire(AdEventListener::onInstallReady);
        ad.fire(AdEventListener::onInstalled);

        // The reports go out on parallel workers, so they arrive in any order: each is awaited.
        await(() -> reports(server, "click", "Reports") >= 2 && reports(server, "launch", "Reports") >= 1
                && reports(server, "finish", "Reports") >= 1 && reports(server, "show", "Reports") >= 1
                && reports(server, "download.1001", "tag-3") >= 1 && reports(server, "download.1002", "tag-3") >= 1
                && reports(server, "download.1003", "tag-3") >= 1 && reports(server, "download.1004", "tag-3") >= 1);
        assertEquals(2, reports(server, "click", "Reports"));
        assertEquals(1, reports(server, "launch", "Reports"));
        assertEquals("ch3", lastReport(server, "launch", "Reports").get("platform"));
        assertEquals("1", lastReport(server, "finish", "Reports").get("adreturn"));
        assertEquals(1, reports(server, "show", "Reports"));
        Set<String> clickCounts = new HashSet<>();
        for (StandInServer.Request click : server.received("/apppubliclogs/sdkclick")) {
            Map<String, String> fields = MediationEndpoints.params(click);
            if ("Reports".equals(fields.get("pagetype"))) clickCounts.add(fields.get("clickcount"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), clickCounts);
        assertEquals(1, reports(server, "download.1001", "tag-3"));
        assertEquals(1, reports(server, "download.1003", "tag-3"));
        assertEquals(1, reports(server, "download.1002", "tag-3"));
        assertEquals("app-3", lastReport(server, "download.1004", "tag-3").get("appid"));
    }
}
