package com.xm.xmcommon.business.location;

import static com.xm.XmFixture.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.beinasong.CipherUtil;
import com.xm.XmFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationCacheTest {

    private static final String GEO = "/geo-api/city-info/location/v2";
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static void fix(double lat, double lng, Bundle address) {
        shadowOf(app()).grantPermissions(LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setExtras(address);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void theFixGoesToTheGeoServerWhoseAddressIsKeptAndRestored() throws Exception {
        fix(22.54, 113.93, null);
        server = XmFixture.start(false);
        XmFixture.await(() -> "深圳".equals(LocationCache.getInstance().getCity()));
        Map<String, String> sent = CipherUtil.decodeMap(server.received(GEO).get(0).form().get(CipherUtil.PARAM));
        assertEquals("22.54", sent.get("lat"));
        assertEquals("1001", sent.get("apptypeid"));
        assertEquals("广东", LocationCache.getInstance().getProvinceName());
        assertEquals("南山区", LocationCache.getInstance().getDistrict());

        Field instance = LocationCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("深圳", LocationCache.getInstance().getCityName());
        assertEquals("113.93", LocationCache.getInstance().getLongitude());

        shadowOf(app()).denyPermissions(LOCATION);
        LocationCache.getInstance().requestLocation(app());
        assertNull(LocationCache.getInstance().getLatitude());
    }

    @Test
    public void aGeoReplyOtherThan200KeepsTheFixOwnAddress() throws Exception {
        Bundle address = new Bundle();
        address.putString("country", "中国");
        address.putString("province", "西藏自治区");
        address.putString("city", "拉萨市");
        address.putString("district", "城关区");
        fix(29.65, 91.13, address);
        server = XmFixture.start(true);
        XmFixture.await(() -> "拉萨".equals(LocationCache.getInstance().getCity()));
        assertEquals(1, server.received(GEO).size());
        assertEquals("西藏", LocationCache.getInstance().getProvince());
        assertEquals("城关区", LocationCache.getInstance().getDistrict());
    }
}
