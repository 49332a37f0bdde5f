package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.hits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvenex.shadow.mediation.plan.PollingScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.MediationEndpoints;

/** A sandbox of its own: after this test polling has stopped for the process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvenex.sandbox.backoff")
public class PollingBackoffTest {

    /** Waits until the scheduler has taken in the failed reply of the given poll. */
    private static void failed(int polls) throws Exception {
        await(() -> ReflectionHelpers.<Integer>getField(PollingScheduler.getInstance(), "failureCount") == polls);
        assertEquals(polls, hits(MediationEndpoints.POLLING));
    }

    /** Lets the clock run on, and a poll it starts reach the server. */
    private static void after(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedPollIsRetriedAfterThirtySecondsAndTheFourthFailureStopsPollingUntilTheAppReturns() throws Exception {
        MediationEndpoints.failPolls(MediationTestEnv.start(), 100);
        failed(1);
        for (int failures = 2; failures <= 4; failures++) {
            after(29);
            assertEquals(failures - 1, hits(MediationEndpoints.POLLING));
            after(1);
            failed(failures);
        }
        after(600);
        assertEquals(4, hits(MediationEndpoints.POLLING));
        MediationTestEnv.background();
        MediationTestEnv.foreground();
        after(30);
        await(() -> hits(MediationEndpoints.POLLING) == 5);
    }
}
