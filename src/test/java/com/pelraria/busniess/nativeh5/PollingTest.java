package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.drarelin.isawit.BaseApplication;
import com.pelraria.business.BizFixture;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.xm.XmFixture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.GameEndpoints;
import standin.StandInServer;

/** The polling config and the ad-dialog style the start fetches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PollingTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    @Test
    public void theConfigIsStoredAppliedAndPolledAgainAfterTheServersInterval() throws Exception {
        StandInServer server = BizFixture.start();
        GameEndpoints.setPolling(server, true, 30, new JSONArray().put(new JSONObject().put("from", "101")));
        GameEndpoints.setDialogStyle(server, AppCommonParams.getNetworkType(), 3);
        GamePage page = GamePage.start();

        assertTrue(VerifyCodeSwitch.isEnabled());
        assertTrue(new JSONObject(page.ask("getPollingData", "{}")).has("share_images"));
        long due = PreferenceUtils.getLong("queue_request_interval", 0) - SystemClock.elapsedRealtime();
        assertTrue("next poll in " + due, due > 10_000 && due <= 30_000);
        assertEquals(3, PreferenceUtils.getInt("key_gold_dia_style", 0));

        int polls = server.received(GameEndpoints.POLLING_CONFIG).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - 1000));
        XmFixture.settle();
        assertEquals(polls, server.received(GameEndpoints.POLLING_CONFIG).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        XmFixture.await(() -> server.received(GameEndpoints.POLLING_CONFIG).size() == polls + 1);
    }
}
