package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.util.AdUtils;
import com.fenvenex.shadow.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.MediationEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    private static void hourPassed(Context context) {
        long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000L;
        SpUtil.writeLong(context, "xm_location_time", hourAgo);
        SpUtil.writeLong(context, "xm_history_location_time", hourAgo);
    }

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void locationComesFromTheAreaLookupThenHourlyFromTheStationAndHistory() throws Exception {
        MediationTestEnv.start();
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        Context context = env.getContext();
        await(() -> !"null".equals(env.getNetworkConfig().getCityName()));
        assertEquals("no cell seen, so the area lookup answered", 0, hits(MediationEndpoints.STATION));
        MediationTestEnv.foreground();
        assertEquals("within the hour nothing is asked again", 1, hits(MediationEndpoints.AREA));

        MediationTestEnv.cellInSight();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        hourPassed(context);
        MediationTestEnv.tracker.onActivityResumed(Robolectric.buildActivity(Activity.class).get());
        await(() -> "杭州市".equals(env.getNetworkConfig().getCityName()));
        hourPassed(context);
        MediationTestEnv.tracker.onActivityResumed(Robolectric.buildActivity(Activity.class).get());

        await(() -> "330100".equals(env.getNetworkConfig().getHisCidc()));
        assertEquals("4021", MediationEndpoints.params(MediationTestEnv.server.received(MediationEndpoints.STATION).get(0)).get("cid"));
        assertEquals("中国", env.getCountryName());
        assertEquals("浙江省", env.getProvinceName());
        assertEquals("杭州市", env.getCityName());
        assertEquals("西湖区", env.getPositionName());
        assertTrue(env.getClientStation(), env.getClientStation().contains("\"pgc\""));
    }

    @Test
    public void toastsAreSystemToastsOrDrawnInTheActivityWhenNotificationsAreOff() throws Exception {
        MediationTestEnv.start();
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        env.showToast(activity, "system", Toast.LENGTH_SHORT);
        assertEquals("system", ShadowToast.getTextOfLatestToast());

        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        env.showToast(activity, "in the window", Toast.LENGTH_SHORT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView toast = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("in the window", toast.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(toast.getParent());
    }

    @Test
    public void imagesLoadIntoCallbacksAndHelpersKeepTheirRules() throws Exception {
        String url = MediationTestEnv.start().url() + MediationEndpoints.IMAGE + "?w=32&h=18";
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        final Drawable[] got = new Drawable[1];
        env.getImageLoader().loadImage(env.getContext(), url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Object dr) {
                got[0] = (Drawable) dr;
            }

            @Override
            public void onError(Exception ex) {
            }
        });
        await(() -> got[0]);
        assertEquals(32, got[0].getBounds().width());
        assertEquals(18, got[0].getBounds().height());

        assertEquals(env.getContext().getResources().getDisplayMetrics().widthPixels, env.getScreenWidth(env.getContext()));
        assertEquals(3000, AdUtils.clampTimeout(2, 6000));
        assertEquals(1500, AdUtils.clampTimeout(1, 4000));
        try {
            AdUtils.adRequestHash(5, 1, 1);
            throw new AssertionError("platform 5 is unknown");
        } catch (IllegalArgumentException expected) {
        }
    }
}
