package com.fenvenex.xm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.config.DefaultUrlConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AdServerEndpoints;
import standin.StandInServer;

/**
 * The own ad SDK as the app starts it (MediationProxy.init, then AdSdk.with(app).init) against the
 * stand-in server, in the background. The host environment starts once per process, so it is
 * started anew for each test's application; the own ad SDK reads its context from it and starts
 * once.
 * Its tests are annotated {@code @Config(instrumentedPackages = "standin")}, which gives them a
 * Robolectric sandbox apart from other areas' tests, which start the host environment their own way.
 */
public final class XmTestEnv {
    public static final String APP_TYPE = "100088";
    public static StandInServer server;
    private static final ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
    private static final Activity activity = new Activity();

    private XmTestEnv() {
    }

    public static synchronized StandInServer start() throws Exception {
        boolean first = server == null;
        if (first) {
            server = StandInServer.start();
        }
        System.setProperty(StandInServer.SETTING, server.url());
        background();
        Field initialized = DelegatingHostEnvironment.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
        DeviceInfo device = (DeviceInfo) Proxy.newProxyInstance(DeviceInfo.class.getClassLoader(),
                new Class<?>[] {DeviceInfo.class},
                (proxy, method, args) -> "appTypeId".equals(method.getName()) ? APP_TYPE : method.getName() + "-1");
        MediationProxy.init(new MediationConfig.Builder().setApplication(app).setStorage(device)
                .setResolver(new DefaultUrlConfig() {
                    @Override
                    public String unionRequestUrl() {
                        return "https://union.adservice.example" + AdServerEndpoints.UNION;
                    }
                }).build());
        if (first) {
            AdSdk.with(app).init(new SdkConfig.Builder().build());
        }
        // The SDK took its URLs at start; other tests must not find the setting.
        System.clearProperty(StandInServer.SETTING);
        return server;
    }

    /**
     * The app comes to the foreground from the background (activities of earlier tests, which
     * Robolectric never stops, count as stopped).
     */
    public static void foreground() {
        background();
        tracker.onActivityStarted(activity);
    }

    public static void background() {
        while (ActivityLifecycleTracker.isForeground()) {
            tracker.onActivityStopped(activity);
        }
    }

    /** Runs main-thread work until the condition gives a value other than null or false (30 s at most, for a slow machine). */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("not met in time");
    }

    /** Loads feed ads of a slot through the SDK's loader and waits for them. */
    public static List<NativeAd> feed(String slot, int count, int subType) throws Exception {
        final Object[] result = new Object[1];
        AdSdk.with(RuntimeEnvironment.getApplication()).loader().load(request(slot, count, subType),
                new AdRequester.FeedLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                        result[0] = code + " " + msg;
                    }

                    @Override
                    public void onSuccess(List<NativeAd> ads) {
                        result[0] = ads;
                    }
                });
        return cast(await(() -> result[0]));
    }

    /** Loads the reward video ad of a slot and waits for it. */
    public static RewardAdapter reward(String slot, int subType) throws Exception {
        final Object[] result = new Object[1];
        AdSdk.with(RuntimeEnvironment.getApplication()).loader().load(request(slot, 1, subType),
                new AdRequester.RewardLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                        result[0] = code + " " + msg;
                    }

                    @Override
                    public void onSuccess(RewardAdapter ad) {
                        result[0] = ad;
                    }
                });
        return cast(await(() -> result[0]));
    }

    public static AdRequest request(String slot, int count, int subType) {
        return new AdRequest.Builder().setSlotId(slot).setCount(count).setAppId("app-1").setLocation("pg" + slot)
                .setSubType(subType).setFlag(true).build();
    }

    /** A failed load fails the test with its code and message. */
    @SuppressWarnings("unchecked")
    private static <T> T cast(Object result) {
        if (result instanceof String) {
            throw new AssertionError("load failed: " + result);
        }
        return (T) result;
    }
}
