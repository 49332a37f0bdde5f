package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;

import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.util.AdUtils;

import org.junit.Test;

/** Job 1: every GDT and CSJ loader is registered under its key (own ads: OwnAdsTest). */
public class RegistrationTest extends BranchTest {

    @Test
    public void eachLoaderIsRegisteredUnderItsPlatformTypeAndStyle() throws Exception {
        BranchTestEnv.start();
        String[][] keys = {
            {"2,1,1", "csj.CsjFeedLoader"}, {"2,1,2", "csj.CsjAdLoader"}, {"2,6,3", "csj.CsjDrawFeedLoader"},
            {"2,2,0", "csj.CsjRewardVideoLoader"}, {"2,2,1", "csj.CsjRewardVideoLoader"},
            {"2,4,0", "csj.BannerAdLoader"}, {"2,5,0", "csj.CsjExpressLoader"}, {"2,5,1", "csj.CsjFullScreenVideoLoader"},
            {"3,1,1", "gdt.GdtNativeLoader"}, {"3,2,0", "gdt.GdtRewardVideoLoader"}, {"3,4,0", "gdt.GdtBannerLoader"},
            {"3,6,3", "gdt.GdtNativeLoader2"}, {"3,5,0", "gdt.GdtInterstitialLoader"},
        };
        for (String[] key : keys) {
            String[] k = key[0].split(",");
            Object loader = MediationManager.getInstance().getLoader(AdUtils.adRequestHash(
                    Integer.parseInt(k[0]), Integer.parseInt(k[1]), Integer.parseInt(k[2])));
            assertEquals(key[0], "com.fenvenex.shadow.branch.source." + key[1], loader.getClass().getName());
        }
    }
}
