package com.fenvenex.shadow.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.ServerUrls;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.plan.MutablePlan;
import com.fenvenex.shadow.mediation.plan.PollingScheduler;
import com.fenvenex.shadow.mediation.plan.PollingStore;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.mooc.network.core.RequestClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.MediationEndpoints;
import standin.StandInServer;

/**
 * The mediation SDK started once per Robolectric sandbox (it keeps process-wide state) against
 * the stand-in server, in the foreground, with fallback plans that tests can add.
 */
final class MediationTestEnv {
    static final String APP_TYPE = "100077";
    static final Map<String, MutablePlan> fallbackPlans = new HashMap<>();
    static StandInServer server;
    static final ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
    private static Activity activity;

    private MediationTestEnv() {
    }

    static StandInServer start() throws Exception {
        return start(null);
    }

    static synchronized StandInServer start(ServerUrls urls) throws Exception {
        if (server == null) {
            server = StandInServer.startAndPointAppAtIt();
            MediationEndpoints.setPollingInterval(server, 60);
            activity = Robolectric.buildActivity(Activity.class).get();
            foreground();
            MediationProxy.init(new MediationConfig.Builder()
                    .setApplication(RuntimeEnvironment.getApplication())
                    .setStorage(new TestDevice())
                    .setResolver(urls)
                    .setSourceProvider(new SourceProvider() {
                        @Override
                        public MutablePlan provide(String position, int adsType) {
                            return fallbackPlans.get(position);
                        }
                    })
                    .build());
            // The SDK took its URLs at start; other tests must not find the setting.
            System.clearProperty(StandInServer.SETTING);
        }
        return server;
    }

    /** A cell in sight and location permission, so the station lookup can be asked. */
    static void cellInSight() {
        Context context = DelegatingHostEnvironment.getInstance().getContext();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(
                Collections.singletonList(CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder
                        .newBuilder().setCi(4021).setTac(17).setMcc("460").setMnc("01").build()).build()));
    }

    /** The app comes to the foreground (an activity starts and resumes). */
    static void foreground() {
        tracker.onActivityStarted(activity);
        tracker.onActivityResumed(activity);
    }

    /** The app goes to the background (the activity pauses and stops). */
    static void background() {
        tracker.onActivityPaused(activity);
        tracker.onActivityStopped(activity);
    }

    /** Runs main-thread work until the condition holds (30 s at most of real time). */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The requests the stand-in server got on a path. */
    static int hits(String path) {
        return server.received(path).size();
    }

    /** A fallback plan of one item: platform, slot type (channel), render type 1. */
    static void fallback(String slot, int platform, int slotType) {
        MutablePlan plan = new MutablePlan();
        plan.addItem(slot, platform, slotType, 1, "app-" + platform, "tag-" + platform, 1, 10, "ch" + platform);
        fallbackPlans.put(slot, plan);
    }

    /** Asks for a native ad of the slot and waits for the answer. */
    static Result<NativeSource> request(String slot) throws Exception {
        Result<NativeSource> result = new Result<>();
        MediationProxy.getInstance().requestAd(slot, false, slot(slot), result);
        return await(() -> result.done() ? result : null);
    }

    static SourceInfo slot(String name) {
        SourceInfo info = new SourceInfo();
        info.setAdId(name);
        return info;
    }

    /** Stores a polled plan: items as {adtype, tagid, level, weight}. */
    static void putPlan(String slot, String ot, String... items) throws Exception {
        StringBuilder plan = new StringBuilder();
        for (String item : items) {
            String[] f = item.split(",");
            plan.append(plan.length() == 0 ? "" : ",").append(String.format(
                    "{\"adtype\":\"%s\",\"appid\":\"app-%s\",\"tagid\":\"%s\",\"level\":%s,\"group\":\"g\",\"numbers\":\"1\",\"weights\":\"%s\"}",
                    f[0], f[1], f[1], f[2], f[3]));
        }
        MediationEndpoints.putPlan(server, APP_TYPE, slot,
                "{\"onoff\":true,\"pid\":\"p-" + slot + "\",\"interval\":\"0\",\"ot\":\"" + ot + "\",\"plan\":[" + plan + "]}");
    }

    /**
     * Lets a poll asked after the plan of the slot was put run, and waits until its plans are
     * stored. Robolectric empties the main looper between tests, so while no poll is under way the
     * poll is scheduled again as a return to the foreground does; a poll under way is waited for,
     * and one that brought no plan of the slot (asked before it was put) is followed by another.
     */
    static void repoll(String slot) throws Exception {
        String key = MediationEndpoints.slotKey(APP_TYPE, slot);
        AtomicBoolean fetching = ReflectionHelpers.getField(PollingScheduler.getInstance(), "fetching");
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject stored = PollingStore.getInstance().getJson();
            if (!fetching.get() && stored != null && stored.has(key)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no poll brought the plan of " + slot);
            }
            if (!fetching.get()) {
                PollingScheduler.getInstance().resume();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            }
        }
    }

    /**
     * Waits until no request of the SDK is under way and every reply has reached its listener.
     * Robolectric drops what the main looper holds when a test ends, while the SDK's state lives
     * on in the sandbox: a reply dropped there would leave a poll or lookup under way for good.
     */
    static void drain() throws Exception {
        ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(RequestClient.class, "WORKERS");
        int[] quiet = new int[1];
        await(() -> {
            boolean idle = workers.getActiveCount() == 0 && workers.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    /** What a listener got: the ad or the error. */
    static final class Result<T> implements MaterialResultListener<T> {
        volatile T ad;
        volatile LoadMaterialError error;
        volatile boolean onMainThread;

        @Override
        public boolean onLoad(T result) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            ad = result;
            return true;
        }

        @Override
        public void onError(LoadMaterialError e) {
            error = e;
        }

        boolean done() {
            return ad != null || error != null;
        }
    }

    /**
     * A platform loader as the ad SDKs behave: it answers later on the main thread, with the ads
     * made for the record, with an error, or (ads null and no error) never.
     */
    static class TestLoader<T> implements MaterialLoader<T> {
        final List<AdRecord> records = new ArrayList<>();
        final List<String> calls;
        final String name;
        volatile List<T> ads;
        volatile LoadMaterialError error;

        TestLoader(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        @Override
        public void load(Context context, final AdRecord record, final MaterialCallback<T> callback) {
            synchronized (calls) {
                calls.add(name);
            }
            records.add(record);
            final List<T> result = ads;
            final LoadMaterialError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    callback.onLoaded(new ArrayList<>(result));
                } else if (failure != null) {
                    callback.onError(failure);
                }
            });
        }
    }

    static final class TestDevice implements DeviceInfo {
        public String softType() { return "isawit"; }
        public String accId() { return "acc-1"; }
        public String cleanAppQid() { return "qid-clean"; }
        public String softName() { return "isawit"; }
        public String oaid() { return "oaid-1"; }
        public String aaid() { return null; }
        public String muid() { return "muid-1"; }
        public String userinfo() { return null; }
        public String appTypeId() { return APP_TYPE; }
        public String userflag() { return "0"; }
        public String isTourist() { return "1"; }
        public String appQid() { return "store-7"; }
        public String appSmallVer() { return "1.0.0"; }
        public String appSmallVerInt() { return "100"; }
    }
}
