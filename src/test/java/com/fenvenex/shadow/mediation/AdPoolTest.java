package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvenex.shadow.mediation.MediationTestEnv.TestLoader;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.source.ActivityAwarePool;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.util.AdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {
    private final List<String> calls = new ArrayList<>();
    private final TestLoader<NativeSource> loader = new TestLoader<>("p3", calls);

    @Before
    public void setUp() throws Exception {
        MediationTestEnv.start();
        MediationProxy.getInstance().notifyResult(AdUtils.adRequestHash(3, 1, 1), loader);
    }

    private List<NativeSource> ads(int count) {
        List<NativeSource> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new TestSources.Native());
        }
        return ads;
    }

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void aSlotKeepsFourLeftoverAdsForTheNextRequests() throws Exception {
        MediationTestEnv.fallback("Pool", 3, 1);
        List<NativeSource> six = ads(6);
        loader.ads = six;

        assertSame(six.get(0), request("Pool").ad);
        for (int i = 2; i < 6; i++) {
            assertSame("the oldest leftover was dropped", six.get(i), request("Pool").ad);
        }
        assertEquals(1, calls.size());
        request("Pool");
        assertEquals(2, calls.size());
    }

    @Test
    public void aPooledAdExpiresAfterThirtyMinutes() throws Exception {
        MediationTestEnv.fallback("Stale", 3, 1);
        loader.ads = ads(2);
        request("Stale");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));

        request("Stale");

        assertEquals(2, calls.size());
    }

    /** A full-screen ad tied to the activity it shows in. */
    static class FullScreen extends TestSources.Native {
        final Activity activity;

        FullScreen(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }

    @Test
    public void fullScreenAdsLeaveThePoolWithTheirActivity() {
        ActivityAwarePool<AdBase> pool = new ActivityAwarePool<>(4);
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).create().destroy();
        Activity live = Robolectric.buildActivity(Activity.class).create().get();

        pool.addAndEvict(new FullScreen(gone.get()));
        assertFalse(pool.hasMatching(4));
        pool.addAndEvict(new FullScreen(live));
        assertTrue(pool.hasMatching(4));
        MediationTestEnv.tracker.onActivityDestroyed(live);
        assertFalse(pool.hasMatching(4));
    }
}
