package com.fenvenex.shadow.branch;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;

import com.fenvenex.shadow.mediation.source.NativeSource;

import org.junit.Test;

import java.util.Map;

import standin.MediationEndpoints;
import standin.SourceEndpoints;
import standin.StandInServer;

/** Job 5: the ad details the show reports carry, as the GDT and CSJ mappers read them. */
public class AdDetailsTest extends BranchTest {

    static Map<String, String> shown(StandInServer server, String slot, int platform, String tag) throws Exception {
        BranchTestEnv.plan(slot, platform, 1, 1, tag, 1);
        NativeSource ad = BranchTestEnv.<NativeSource>request(slot, false).ad;
        BranchTestEnv.show(ad, new StringBuilder());
        await(() -> MediationEndpoints.reports(server, "show", slot) == 1);
        return MediationEndpoints.lastReport(server, "show", slot);
    }

    @Test
    public void theShowReportCarriesTheMaterialTypeTextsAndAppOfEachPlatformsAd() throws Exception {
        StandInServer server = BranchTestEnv.start();
        SourceEndpoints.setMaterials(server, "gdt-details", "video");
        Map<String, String> gdt = shown(server, "BigGdtDetails", 3, "gdt-details");
        assertEquals("2", gdt.get("image_mode"));
        assertEquals("The feed ad 1 of slot gdt-details", gdt.get("adtitle"));
        assertEquals("Ad 1", gdt.get("description"));

        SourceEndpoints.setMaterials(server, "csj-details", "three+app");
        Map<String, String> csj = shown(server, "BigCsjDetails", 2, "csj-details");
        assertEquals("1", csj.get("image_mode"));
        assertEquals("the title of an app ad is its app", "Ad 1", csj.get("app_name"));
    }
}
