package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.download.DownloadInfo;
import com.fenvenex.xm.newvideo.DefaultVideoPlayerFactory;
import com.fenvenex.xm.request.HbaseLinkTask;
import com.fenvenex.xm.wrapper.NativeAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Jobs 1 and 2: starting the SDK, and the hbase link. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class AdSdkStartTest {
    private StandInServer server;
    private HostEnvironment env;
    private String device;

    @Before
    public void setUp() throws Exception {
        server = XmTestEnv.start();
        env = DelegatingHostEnvironment.getInstance();
        device = env.getNetworkConfig().getDeviceId();
        env.writeStringPref(env.getContext(), "key_last_req_time", "");
    }

    private int hbaseHits() {
        return AdServerEndpoints.hits(server, "hbase", device);
    }

    @Test
    public void initSetsUpPlayerAndInstallWatchAndLinksOnForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.with(app).init(new SdkConfig.Builder().build());
        assertTrue(AdSdkManager.getInstance().getRequestQueue() instanceof DefaultVideoPlayerFactory);

        final boolean[] installed = new boolean[1];
        AdBase ad = ((NativeAdWrapper) XmTestEnv.feed("start", 1, 1).get(0)).getAd();
        ad.setPackageName("com.example.installed");
        ad.setInteractionListener(new CountingListener() {
            @Override
            public void onClose() {
                installed[0] = true;
            }
        });
        AdSdkManager.getInstance().getDownloadManager().addPendingInstall(ad, new DownloadInfo("u", ad.getCachedPath()));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.installed")));
        await(() -> installed[0]);

        final int before = hbaseHits();
        XmTestEnv.foreground();
        await(() -> hbaseHits() > before && AdSdkManager.getInstance().getCacheManager().getHbaseJson() != null);
        XmTestEnv.background();
        Thread.sleep(300);
        XmTestEnv.await(() -> true);
    }

    @Test
    public void hbaseLinkRunsOnceADayAndItsReplyGoesWithAdRequests() throws Exception {
        final int before = hbaseHits();
        HbaseLinkTask.register();
        String reply = await(() -> hbaseHits() > before ? AdSdkManager.getInstance().getCacheManager().getHbaseJson() : null);
        assertTrue(reply, reply.contains("\"uniqueid\":\"" + device + "\""));

        new HbaseLinkTask().run();
        Thread.sleep(300);
        assertEquals(before + 1, hbaseHits());

        XmTestEnv.feed("hbase", 1, 1);
        assertEquals(reply, AdServerEndpoints.lastRequest(server, "hbase").get("hbasejson"));
    }
}
