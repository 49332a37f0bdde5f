package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvenex.shadow.mediation.source.NativeSource;

import org.junit.Test;

import standin.AdServerEndpoints;
import standin.SourceEndpoints;
import standin.StandInServer;

/** The rules the feed loaders rest on: what can't be shown is dropped, and a failed load says why. */
public class MaterialRulesTest extends BranchTest {

    @Test
    public void adsWithoutMaterialToShowAreDropped() throws Exception {
        StandInServer server = BranchTestEnv.start();
        SourceEndpoints.setMaterials(server, "gdt-blank", "blank");
        SourceEndpoints.setMaterials(server, "csj-blank", "blank", "small");

        BranchTestEnv.Result<NativeSource> gdt = BranchTestEnv.load(3, 1, 1, "gdt-blank", 2);
        assertEquals(7, gdt.error.getCode());
        BranchTestEnv.Result<NativeSource> csj = BranchTestEnv.load(2, 1, 1, "csj-blank", 2);
        assertEquals(1, csj.ads.size());
        assertEquals(2, csj.ad.getViewType());

        SourceEndpoints.setMaterials(server, "gdt-blank-video", "blank", "video");
        BranchTestEnv.Result<NativeSource> video = BranchTestEnv.load(3, 1, 1, "gdt-blank-video", 2);
        assertEquals(5, video.ad.getViewType());
        assertEquals("the video ad kept is the one cached", 1,
                AdServerEndpoints.hits(server, "video", "gdt-blank-video-1-1"));
    }

    @Test
    public void aSlotWithoutAdsFailsTheLoadWithThePlatformsError() throws Exception {
        StandInServer server = BranchTestEnv.start();
        SourceEndpoints.setMaterials(server, "gdt-none");
        SourceEndpoints.setMaterials(server, "csj-none");

        BranchTestEnv.Result<NativeSource> gdt = BranchTestEnv.load(3, 1, 1, "gdt-none", 1);
        assertEquals(5, gdt.error.getCode());
        assertTrue(gdt.error.getMessage().contains("gdt-none"));
        BranchTestEnv.Result<NativeSource> csj = BranchTestEnv.load(2, 1, 1, "csj-none", 1);
        assertEquals(20001, csj.error.getCode());
    }
}
