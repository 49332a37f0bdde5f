package com.pelraria.business.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.pelraria.business.BizFixture;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.tracking.AdvLocationCache;
import com.pelraria.business.common.tracking.SrcQidCache;
import com.pelraria.business.common.tracking.TrackingManager;
import com.xm.XmFixture;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.location.LocationCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    @Test
    public void eachForegroundRefreshesTheRegionAndAttributionCachesAndTheFixFallsBackToTheServer() throws Exception {
        StandInServer server = BizFixture.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.93);
        fix.setLongitude(116.42);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationCache.getInstance().requestLocation(app);
        XmFixture.await(() -> "39.93".equals(AppCommonParams.getLatitude()));

        // the attribution cache succeeds first: its time must not hold back the area code
        CommonParams.setCleanQid("qid-from-share");
        SrcQidCache.getInstance().refresh();
        XmFixture.await(() -> "qid-from-share".equals(PreferenceUtils.getString("vta_src_qid", null)));

        AppLifecycleManager.init(app);
        AppLifecycleManager.addListener(TrackingManager.getInstance().appStateListener);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        XmFixture.await(() -> "北京市".equals(AdvLocationCache.getInstance().getProvince()));

        page.pause().stop();
        page.start().resume();
        XmFixture.await(() -> "北京市".equals(AppCommonParams.getHisPidc())
                && "北京".equals(PreferenceUtils.getString("AMap_last_location_province", null)));
        assertEquals("110000", AppCommonParams.getCommonParams().get("hispid"));
        assertEquals("东城区", PreferenceUtils.getString("AMap_last_location_district", null));
        assertEquals(1, server.received("/app-fix/adv/areaCode.data").size());
    }
}
