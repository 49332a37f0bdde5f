package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenvenex.shadow.branch.source.csj.CsjExpressAd2;
import com.fenvenex.shadow.branch.source.csj.CsjFeedAd;
import com.fenvenex.shadow.branch.source.gdt.GdtFeedAd;
import com.fenvenex.shadow.mediation.source.NativeSource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.MediationEndpoints;
import standin.SourceEndpoints;
import standin.StandInServer;

/** Job 2: feed ads (type 1) of GDT and CSJ (own ads: OwnAdsTest), requested as the app requests them. */
public class FeedAdsTest extends BranchTest {

    @Test
    public void aGdtFeedAdIsShownClickedAndDownloadsItsApp() throws Exception {
        StandInServer server = BranchTestEnv.start();
        BranchTestEnv.plan("BigGdt", 3, 1, 1, "gdt-feed", 1);
        SourceEndpoints.setMaterials(server, "gdt-feed", "three+app");

        NativeSource ad = BranchTestEnv.<NativeSource>request("BigGdt", false).ad;
        assertEquals(GdtFeedAd.class, ad.getClass());
        assertEquals(4, ad.getViewType());
        assertEquals(3, ad.getSubAds().size());
        assertEquals("show click ", BranchTestEnv.showClickAndDownload(ad, "BigGdt"));
        assertEquals(1, MediationEndpoints.reports(server, "click", "BigGdt"));
    }

    @Test
    public void aCsjFeedAdIsShownClickedAndDownloadsItsApp() throws Exception {
        StandInServer server = BranchTestEnv.start();
        BranchTestEnv.plan("BigCsj", 2, 1, 1, "csj-feed", 1);
        SourceEndpoints.setMaterials(server, "csj-feed", "large+app");

        NativeSource ad = BranchTestEnv.<NativeSource>request("BigCsj", false).ad;
        assertEquals(CsjFeedAd.class, ad.getClass());
        assertEquals(3, ad.getViewType());
        assertEquals("show click ", BranchTestEnv.showClickAndDownload(ad, "BigCsj"));
        assertEquals(1, MediationEndpoints.reports(server, "click", "BigCsj"));
    }

    @Test
    public void aCsjExpressAdRendersAtTheSlotsSizeInDp() throws Exception {
        BranchTestEnv.start();
        BranchTestEnv.plan("BigCsjT", 2, 1, 2, "csj-express", 1);

        NativeSource ad = BranchTestEnv.<NativeSource>request("BigCsjT", false).ad;
        assertEquals(CsjExpressAd2.class, ad.getClass());
        View view = ad.createView(RuntimeEnvironment.getApplication());
        assertEquals(600, view.getLayoutParams().width);
        assertEquals(300, view.getLayoutParams().height);
    }
}
