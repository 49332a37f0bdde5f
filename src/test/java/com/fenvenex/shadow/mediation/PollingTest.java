package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvenex.shadow.mediation.config.DefaultUrlConfig;
import com.fenvenex.shadow.mediation.plan.AdPlanItem;
import com.fenvenex.shadow.mediation.plan.ConfigLoader;
import com.fenvenex.shadow.mediation.plan.Plan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.MediationEndpoints;

/** A sandbox of its own (the SDK's state is process-wide), started without an area-lookup URL. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvenex.sandbox.polling")
public class PollingTest {

    @Before
    public void setUp() throws Exception {
        MediationTestEnv.start(new DefaultUrlConfig() {
            @Override
            public String locationInfoUrl() {
                return null;
            }
        });
    }

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void slotPlansArePolledOnTheForegroundAndNotInTheBackground() throws Exception {
        await(() -> hits(MediationEndpoints.POLLING) == 1);
        assertEquals("ext info before each poll", 1, hits(MediationEndpoints.EXT));
        MediationTestEnv.putPlan("Polled", "900", "E,tag-x,2,10");
        MediationTestEnv.repoll("Polled");

        Plan plan = ConfigLoader.getPlan("Polled", 1, null);
        AdPlanItem item = plan.pickPlans().get(0);
        assertTrue(plan.isEnabled());
        assertEquals(900, plan.getOverTime());
        assertEquals("tag-x", item.tagId);
        assertEquals(2, item.level);
        assertEquals(2, item.platformId);
        assertTrue(item.did.startsWith("did-"));

        MediationTestEnv.background();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(300);
        assertEquals("no poll (which starts with ext info) in the background", 2, hits(MediationEndpoints.EXT));
        MediationTestEnv.foreground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> hits(MediationEndpoints.POLLING) == 3);
    }

    @Test
    public void aLocationLookupWithoutUrlDoesNotBlockTheNextLookup() throws Exception {
        MediationTestEnv.cellInSight();
        MediationTestEnv.tracker.onActivityResumed(Robolectric.buildActivity(Activity.class).get());
        await(() -> hits(MediationEndpoints.STATION) == 1);
    }
}
