package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.hits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.MediationEndpoints;

/** A sandbox of its own: after this test polling has stopped for the process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvenex.sandbox.backoff")
public class PollingBackoffTest {

    /** Lets the server's answer in. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void after(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    @Test
    public void aFailedPollIsRetriedAfterThirtySecondsAndTheFourthFailureStopsPolling() throws Exception {
        MediationEndpoints.failPolls(MediationTestEnv.start(), 100);
        await(() -> hits(MediationEndpoints.POLLING) == 1);
        settle();
        for (int failures = 2; failures <= 4; failures++) {
            after(29);
            assertEquals(failures - 1, hits(MediationEndpoints.POLLING));
            after(1);
            final int expected = failures;
            await(() -> hits(MediationEndpoints.POLLING) == expected);
            settle();
        }
        after(600);
        assertEquals(4, hits(MediationEndpoints.POLLING));
    }
}
