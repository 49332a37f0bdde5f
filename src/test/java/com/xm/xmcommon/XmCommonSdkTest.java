package com.xm.xmcommon;

import static com.xm.XmFixture.app;
import static com.xm.XmFixture.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.velraria.info.SystemInfo;
import com.xm.XmFixture;
import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.config.UrlProvider;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.listener.ListenerRegistry;
import com.xm.xmlog.ids.LogIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XmCommonSdkTest {

    private StandInServer server;
    private StandInServer other;

    @After
    public void stop() {
        if (other != null) other.stop();
        if (server != null) server.stop();
    }

    @Test
    public void initIsRefusedWithoutApplicationConfigOrAppTypeId() throws Exception {
        XmFixture.reset();
        XmCommonSdk sdk = XmCommonSdk.getInstance();
        assertThrows(IllegalArgumentException.class, () -> sdk.init(null, config("1001", false)));
        assertThrows(IllegalArgumentException.class, () -> sdk.init(app(), null));
        assertThrows(IllegalArgumentException.class, () -> sdk.init(app(), config("", false)));
        assertNull(AppContext.getContext());
    }

    @Test
    public void initSetsUpTheSdkAndEachForegroundAsksForTheHostLinks() throws Exception {
        server = XmFixture.start(false);
        assertEquals(app(), AppContext.getContext());
        assertTrue(AppContext.isFirstOpen());
        assertEquals(server.url() + "/geo-api/city-info/location/v2", UrlProvider.getCityInfoUrl());
        XmFixture.await(() -> server.received("/geo-api/city-info/location/v2").size() == 1);
        assertNull("no anti-fraud outside the test environment", XmCommonSdk.getInstance().getAdSdkToken());

        other = StandInServer.start();
        System.setProperty(StandInServer.SETTING, other.url());
        assertTrue(UrlProvider.getCityInfoUrl().startsWith(server.url()));
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(UrlProvider.getCityInfoUrl().startsWith(other.url()));
    }

    @Test
    public void urlsAreTheDefaultsUnlessTheSettingPointsThemElsewhere() throws Exception {
        XmFixture.reset();
        System.clearProperty(StandInServer.SETTING);
        AppContext.init(app(), config("1001", false));
        assertEquals("https://install-ext.service.example/apppubliclogs/install", LogIds.getPrimaryId());
        assertEquals("https://geoapi-ext.service.example/geo-api/city-info/location/v2", UrlProvider.getCityInfoUrl());

        AppContext.init(app(), new AppConfig.Builder().withAppTypeId("1").withTestMode(true).withDebugMode(true).build());
        assertEquals("http://test-pmsn-inside.service.example/apppubliclogs/reportpower", LogIds.getUndenaryId());

        System.setProperty(StandInServer.SETTING, "http://stand-in.test");
        try {
            HostLinkConfig.getInstance().requestConfig();
            assertEquals("http://stand-in.test/apppubliclogs_act/activity2", LogIds.getQuaternaryId());
            assertEquals("http://stand-in.test/querydata/query/getUserData", UrlProvider.getUserDataUrl());
        } finally {
            System.clearProperty(StandInServer.SETTING);
        }
    }

    @Test
    public void antiFraudGivesTheTokenAndTellsInstallListenersOnFirstOpen() throws Exception {
        server = XmFixture.start(true);
        AtomicInteger installed = new AtomicInteger();
        ListenerRegistry.getInstance().getListeners().add(installed::incrementAndGet);
        String token = XmCommonSdk.getInstance().getAdSdkToken();
        assertTrue(token, token.startsWith("SM"));
        assertEquals(token, CommonParams.buildCommonParams().get("smdeviceid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, installed.get());
    }

    @Test
    public void systemInfoRunsFromTheFirstForegroundUntilFiveMinutesAfterTheBackground() throws Exception {
        server = XmFixture.start(false);
        assertFalse(gathering());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gathering());

        Bundle extras = new Bundle();
        extras.putString("from", "push");
        XmCommonSdk.getInstance().handleBundle(extras);
        assertEquals("push", ((Bundle) ReflectionHelpers.getStaticField(SystemInfo.class, "extras")).getString("from"));

        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(gathering());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(gathering());
    }

    private static boolean gathering() {
        return ReflectionHelpers.getStaticField(SystemInfo.class, "running");
    }
}
