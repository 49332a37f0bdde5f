package com.velraria.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookDetectorTest {

    private static volatile int result = -1;

    private static void probe() {
        result = HookDetector.detectHook();
    }

    @Test
    public void cleanOnAPlainThread() throws Exception {
        Thread thread = new Thread(HookDetectorTest::probe);
        thread.start();
        thread.join();
        assertEquals(0, result);
    }

    @Test
    public void reportsAForeignFrameBelowTheListedHandlerFrames() {
        new Handler(Looper.getMainLooper()).post(HookDetectorTest::probe);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("hook reported: " + result, result > 0);
    }
}
