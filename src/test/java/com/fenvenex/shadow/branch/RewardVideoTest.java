package com.fenvenex.shadow.branch;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvenex.shadow.branch.source.csj.CsjRewardVideoAd;
import com.fenvenex.shadow.branch.source.gdt.GdtRewardVideoAd;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import standin.SourceEndpoints;
import standin.StandInServer;

/** Job 3: reward videos (type 2) of CSJ and GDT (own ads: OwnAdsTest), when they pay, and when they expire. */
public class RewardVideoTest extends BranchTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private volatile Object outcome;

    private final RewardVideoListener listener = new RewardVideoListener() {
        @Override
        public void onComplete(LoadResult result) {
            outcome = result;
        }

        @Override
        public void onError(RewardVideoError error) {
            outcome = error;
        }
    };

    private RewardVideoSource request(String slot, int platform, int style, String tag) throws Exception {
        BranchTestEnv.plan(slot, platform, 2, style, tag, 1);
        return BranchTestEnv.<RewardVideoSource>request(slot, true).ad;
    }

    private boolean play(RewardVideoSource ad) throws Exception {
        outcome = null;
        assertTrue(ad.showWithCallback(screen, listener));
        return ((LoadResult) await(() -> outcome)).isSuccess();
    }

    @Test
    public void aCsjRewardVideoPaysOnlyWhenPlayedThroughAndVerified() throws Exception {
        StandInServer server = BranchTestEnv.start();
        RewardVideoSource ad = request("RVCsj", 2, 0, "csj-reward");
        assertEquals(CsjRewardVideoAd.class, ad.getClass());
        assertTrue(play(ad));
        assertEquals(1, SourceEndpoints.count(server, "reward", "csj-reward"));

        SourceEndpoints.denyRewards(server, "csj-reward", true);
        assertFalse(play(request("RVCsj", 2, 0, "csj-reward")));
    }

    @Test
    public void aGdtRewardVideoPaysWhenClosed() throws Exception {
        BranchTestEnv.start();
        RewardVideoSource ad = request("RVGdt", 3, 0, "gdt-reward");
        assertEquals(GdtRewardVideoAd.class, ad.getClass());
        assertTrue(play(ad));
    }

    @Test
    public void aPooledGdtRewardVideoIsServedUntilItExpires() throws Exception {
        StandInServer server = BranchTestEnv.start();
        SourceEndpoints.setValidity(server, "gdt-expiry", 60);
        BranchTestEnv.plan("RVExpiry", 3, 2, 0, "gdt-expiry", 1);
        RewardVideoSource left = BranchTestEnv.<RewardVideoSource>request("RVExpiry", true, false).ad;
        assertSame(left, BranchTestEnv.<RewardVideoSource>request("RVExpiry", true).ad);

        left = BranchTestEnv.<RewardVideoSource>request("RVExpiry", true, false).ad;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotSame(left, BranchTestEnv.<RewardVideoSource>request("RVExpiry", true).ad);
        assertEquals(3, SourceEndpoints.count(server, "ads", "gdt-expiry"));
    }
}
