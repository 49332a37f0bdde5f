package com.xm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ishumei.smantifraud.SmAntiFraud;
import com.pelraria.business.utils.ProcessUtil;
import com.velraria.info.SystemInfo;
import com.xm.xmcommon.AppConfig;
import com.xm.xmcommon.XmCommonSdk;
import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.business.cache.InstalledAppNames;
import com.xm.xmcommon.business.cache.SrcQidConfig;
import com.xm.xmcommon.business.http.ResponseCallback;
import com.xm.xmcommon.business.identifier.IdentifierFetcher;
import com.xm.xmcommon.business.lifecycle.ForegroundTracker;
import com.xm.xmcommon.business.location.LocationCache;
import com.xm.xmcommon.business.location.LocationManager2;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.config.shumei.ShumeiConfig;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.listener.ListenerRegistry;
import com.xm.xmlog.XMLogSdk;
import com.xm.xmlog.storage.ActLogStore;
import com.xm.xmlog.storage.AppOnlineLogStore;
import com.xm.xmlog.storage.LogDbHelper;
import com.xm.xmlog.storage.PageOnlineLogStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the common SDK the way the app does, against the stand-in server. */
public final class XmFixture {

    /** Classes whose static state Robolectric keeps from test to test. */
    private static final Class<?>[] STATEFUL = {XmCommonSdk.class, AppContext.class, ActivityTracker.class,
            ConfigStore.class, HostLinkConfig.class, LocationCache.class, LocationManager2.class,
            ForegroundTracker.class, InstalledAppNames.class, SrcQidConfig.class, IdentifierFetcher.class,
            ShareInstallManager.class, XMLogSdk.class, LogDbHelper.class, ActLogStore.class,
            AppOnlineLogStore.class, PageOnlineLogStore.class, SystemInfo.class, SmAntiFraud.class,
            ProcessUtil.class};

    private XmFixture() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets every static of the SDK back to its start value. */
    public static void reset() throws Exception {
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                if (f.get(null) instanceof Collection) {
                    ((Collection<?>) f.get(null)).clear();
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                }
            }
        }
        ListenerRegistry.getInstance().getListeners().clear();
    }

    public static AppConfig config(String appTypeId, boolean testMode) {
        ShumeiConfig shumei = new ShumeiConfig();
        shumei.setAppKey("org-test");
        shumei.setChannel("com.example.app");
        return new AppConfig.Builder().withAppTypeId(appTypeId).withTestMode(testMode)
                .withShareConfig(shumei).build();
    }

    /** A stand-in server that the SDK's URLs point at, and XmCommonSdk started. */
    public static StandInServer start(boolean testMode) throws Exception {
        reset();
        StandInServer server = StandInServer.startAndPointAppAtIt();
        XmCommonSdk.getInstance().init(app(), config("1001", testMode));
        return server;
    }

    /** Runs the main looper (where HttpClient answers) until the condition holds, for up to 30 s (a slow machine). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for half a second, for what must not happen. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Counts the logs the stand-in took of a kind. */
    public static int logs(StandInServer server, String kind) {
        Object n = server.store.get("logs." + kind);
        return n == null ? 0 : (Integer) n;
    }

    /** What an HttpClient call answered, and on which thread. */
    public static final class Answer implements ResponseCallback {
        public volatile String success;
        public volatile String failure;
        public volatile Thread thread;

        @Override
        public void onSuccess(String response) {
            thread = Thread.currentThread();
            success = response;
        }

        @Override
        public void onFailure(String message) {
            thread = Thread.currentThread();
            failure = message;
        }

        public boolean done() {
            return thread != null;
        }
    }
}
