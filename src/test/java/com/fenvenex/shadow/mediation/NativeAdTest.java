package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.fallback;
import static com.fenvenex.shadow.mediation.MediationTestEnv.request;
import static com.fenvenex.shadow.mediation.MediationTestEnv.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvenex.shadow.mediation.MediationTestEnv.Result;
import com.fenvenex.shadow.mediation.MediationTestEnv.TestLoader;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.shadow.mediation.plan.MutablePlan;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.util.AdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<String> calls = new ArrayList<>();
    private final TestLoader<NativeSource> p1 = new TestLoader<>("p1", calls);
    private final TestLoader<NativeSource> p2 = new TestLoader<>("p2", calls);
    private final TestLoader<NativeSource> p3 = new TestLoader<>("p3", calls);
    private AdRequester requester;

    @Before
    public void setUp() throws Exception {
        MediationTestEnv.start();
        requester = MediationProxy.getInstance();
        requester.notifyResult(AdUtils.adRequestHash(1, 1, 1), p1);
        requester.notifyResult(AdUtils.adRequestHash(2, 1, 1), p2);
        requester.notifyResult(AdUtils.adRequestHash(3, 1, 1), p3);
    }

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void aRegisteredLoaderGetsTheRequestsOfItsKey() throws Exception {
        fallback("Register", 3, 1);
        p3.ads = Collections.<NativeSource>singletonList(new TestSources.Native());

        request("Register");

        assertEquals(Collections.singletonList("p3"), calls);
        AdRecord record = p3.records.get(0);
        assertEquals("tag-3", record.slotId);
        assertEquals("app-3", record.appId);
        assertEquals(1, record.adCount);
        assertEquals("ch3", record.platform);
        assertEquals("Register", record.pageType);
    }

    @Test
    public void aNativeAdArrivesOnTheMainThreadAndItsSiblingWaitsInThePool() throws Exception {
        MediationTestEnv.putPlan("BigPoll", "0", "A,tag-big,3,10");
        MediationTestEnv.repoll("BigPoll");
        TestSources.Native first = new TestSources.Native();
        TestSources.Native second = new TestSources.Native();
        p3.ads = Arrays.<NativeSource>asList(first, second);

        Result<NativeSource> one = request("BigPoll");
        Result<NativeSource> two = request("BigPoll");

        assertSame(first, one.ad);
        assertTrue(one.onMainThread);
        assertSame(second, two.ad);
        assertEquals("the second came from the pool", 1, calls.size());
        assertEquals("tag-big", p3.records.get(0).slotId);
    }

    @Test
    public void thePolledPlanComesBeforeTheFallbackAndWithoutEitherTheSlotIsOff() throws Exception {
        fallback("Choice", 3, 1);
        p3.ads = Collections.<NativeSource>singletonList(new TestSources.Native());
        p2.ads = Collections.<NativeSource>singletonList(new TestSources.Native());
        request("Choice");
        MediationTestEnv.putPlan("Choice", "0", "E,tag-polled,3,10");
        MediationTestEnv.repoll("Choice");
        request("Choice");

        assertEquals(Arrays.asList("p3", "p2"), calls);
        assertEquals(2, request("NoPlanAtAll").error.getCode());
    }

    @Test
    public void bothParallelLevelsAreTriedBeforeTheLastLevel() throws Exception {
        MediationTestEnv.putPlan("Levels", "0", "4,tag-last,3,10", "A,tag-one,1,10", "E,tag-two,2,10");
        MediationTestEnv.repoll("Levels");
        p3.error = new LoadMaterialError(500, "no fill");
        p2.error = new LoadMaterialError(500, "no fill");
        TestSources.Native last = new TestSources.Native();
        p1.ads = Collections.<NativeSource>singletonList(last);

        Result<NativeSource> result = request("Levels");

        assertSame(last, result.ad);
        assertEquals(3, calls.size());
        assertEquals("p1", calls.get(2));
    }

    @Test
    public void aSilentPlatformIsLeftAfterItsTimeoutForTheNextItem() throws Exception {
        MediationTestEnv.putPlan("Slow", "500", "E,tag-silent,3,1000000", "A,tag-quick,3,1");
        MediationTestEnv.repoll("Slow");
        TestSources.Native quick = new TestSources.Native();
        p3.ads = Collections.<NativeSource>singletonList(quick);

        Result<NativeSource> result = request("Slow");

        assertSame(quick, result.ad);
        assertEquals(Arrays.asList("p2", "p3"), calls);
    }

    @Test
    public void eachFailureReachesTheListenerWithItsCode() throws Exception {
        fallback("Mismatch", 3, 2);
        MediationTestEnv.fallbackPlans.put("Empty", new MutablePlan());
        fallback("NoLoader", 6, 1);
        fallback("AllFail", 3, 1);
        p3.error = new LoadMaterialError(500, "no fill");
        fallback("Timeout", 2, 1);

        assertEquals(8, request("Mismatch").error.getCode());
        assertEquals(3, request("Empty").error.getCode());
        LoadMaterialError noLoader = request("NoLoader").error;
        assertEquals(90002, noLoader.getCode());
        assertTrue(noLoader.getMessage(), noLoader.getMessage().contains("empty source"));
        assertEquals(90002, request("AllFail").error.getCode());
        Result<NativeSource> timeout = new Result<>();
        requester.requestAd("Timeout", false, slot("Timeout"), timeout);
        await(() -> {
            synchronized (calls) {
                return !calls.isEmpty() && calls.get(calls.size() - 1).equals("p2");
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(4, timeout.error.getCode());
    }
}
