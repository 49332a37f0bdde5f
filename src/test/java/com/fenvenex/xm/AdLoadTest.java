package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.wrapper.NativeAdWrapper;
import com.fenvenex.xm.wrapper.RewardAdWrapper;
import com.fenvenex.xm.wrapper.SettingsAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 3: own ads from the ad server through AdSdk.loader(). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class AdLoadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = XmTestEnv.start();
    }

    @Test
    public void feedAdsComeFromTheDspOrTheUnionServerWithThePassbackSentBack() throws Exception {
        List<NativeAd> dsp = XmTestEnv.feed("feed-dsp", 3, 1);
        assertEquals(3, dsp.size());
        assertEquals("广告 feed-dsp 2", dsp.get(1).getTitle());
        assertEquals(AdType.TYPE_IMAGE, dsp.get(0).getMaterialType());
        assertTrue(((NativeAdWrapper) dsp.get(0)).getAd() instanceof LinkAd);

        List<NativeAd> union = XmTestEnv.feed("feed-union", 2, 4);
        assertEquals(2, union.size());
        assertEquals("联盟广告 feed-union 1", union.get(0).getTitle());
        assertTrue(((NativeAdWrapper) union.get(0)).getAd() instanceof AdItem);

        String passback = AdSdkManager.getInstance().getCacheManager().getString("callback_params_cache");
        XmTestEnv.feed("feed-dsp", 1, 1);
        assertEquals(passback, AdServerEndpoints.lastRequest(server, "feed-dsp").get("passback"));
    }

    @Test
    public void rewardVideosArePreloadedAndContentAdsWrapped() throws Exception {
        AdServerEndpoints.setSlotKind(server, "reward-dsp", "video");
        final LinkAd dsp = (LinkAd) ((RewardAdWrapper) XmTestEnv.reward("reward-dsp", 1)).getAd();
        await(() -> new File(dsp.getVideoCachePath()).exists());
        assertTrue(AdServerEndpoints.hits(server, "video", dsp.getRequestId()) > 0);

        AdServerEndpoints.setSlotKind(server, "reward-union", "video");
        assertTrue(((RewardAdWrapper) XmTestEnv.reward("reward-union", 4)).getAd() instanceof AdItem);

        final Object[] content = new Object[1];
        AdSdk.with(RuntimeEnvironment.getApplication()).loader().load(XmTestEnv.request("content", 1, 1),
                new AdRequester.ContentLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                        content[0] = msg;
                    }

                    @Override
                    public void onSuccess(AdExtension ad) {
                        content[0] = ad;
                    }
                });
        SettingsAdWrapper wrapper = (SettingsAdWrapper) await(() -> content[0]);
        assertEquals("content", wrapper.getAd().getAdRequest().getTagId());
    }
}
