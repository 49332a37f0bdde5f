package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fenvenex.shadow.mediation.source.DisplaySource;
import com.fenvenex.shadow.mediation.source.NativeSource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.SourceEndpoints;
import standin.StandInServer;

/**
 * Job 4: the types the app requests none of, draw video (6), interstitial and full screen (5) and
 * banner (4): each GDT and CSJ loader (own ads: OwnAdsTest) loads and maps its ads when the
 * framework asks the registry by its key.
 */
public class OtherTypesTest extends BranchTest {

    @Test
    public void eachLoaderLoadsAndMapsItsAdsUnderItsKey() throws Exception {
        StandInServer server = BranchTestEnv.start();
        SourceEndpoints.setMaterials(server, "gdt-news", "video");
        Object[][] loads = {
            {2, 6, 3, "csj-draw", "csj.CsjDrawFeedAd", 15}, {3, 6, 3, "gdt-news", "gdt.GdtNativeAd", 15},
            {2, 5, 0, "csj-interaction", "csj.CsjExpressAd", 3},
            {2, 5, 1, "csj-full", "csj.CsjFullScreenVideoAd", 5}, {3, 5, 0, "gdt-interstitial", "gdt.GdtInterstitialAd", 3},
            {2, 4, 0, "csj-banner", "csj.NativeExpressAdSource", 0}, {3, 4, 0, "gdt-banner", "gdt.GdtBannerAd", 0},
        };
        for (Object[] load : loads) {
            DisplaySource ad = BranchTestEnv.<DisplaySource>load((int) load[0], (int) load[1], (int) load[2], (String) load[3], 1).ad;
            assertEquals("com.fenvenex.shadow.branch.source." + load[4], ad.getClass().getName());
            assertEquals((String) load[3], load[5], ad.getViewType());
            if (ad instanceof NativeSource) {
                assertNotNull("a draw video plays in the ad's own view", ((NativeSource) ad).createView(RuntimeEnvironment.getApplication()));
            }
            if (ad.isFullScreen()) {
                assertSame(BranchTestEnv.activity, ad.getActivity());
            }
        }
    }
}
