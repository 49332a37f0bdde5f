package com.pelraria.business;

import android.app.Application;
import android.support.v4.content.FileProvider;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.common.tracking.AdvLocationCache;
import com.pelraria.business.common.tracking.HistoryRegionCache;
import com.pelraria.business.common.tracking.SrcQidCache;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.business.update.manager.UpdateDialogs;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.business.utils.social.QqSdkManager;
import com.pelraria.business.utils.social.WxApiManager;
import com.pelraria.common.receiver.NetChangeReceiver;

import com.xm.XmFixture;
import com.xm.xmcommon.XmCommonSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The app base as the app starts it: AppContext set, its server URLs on one stand-in server for
 * the whole run (AppConfig reads the setting once), and the singletons of earlier tests dropped.
 */
public final class BizFixture {

    private static StandInServer server;

    private BizFixture() {
    }

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.startAndPointAppAtIt();
        }
        System.setProperty(StandInServer.SETTING, server.url());
        server.store.keySet().removeIf(key -> key.startsWith("biz."));
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        XmFixture.reset();
        XmCommonSdk.getInstance().init(app, XmFixture.config("1001", false));
        for (Class<?> c : new Class<?>[]{AccountManager.class, AdvLocationCache.class, HistoryRegionCache.class,
                SrcQidCache.class, LocationHelper.class, UpdateManager.class, UpdateDialogs.class,
                WxApiManager.class, QqSdkManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(NetChangeReceiver.class, "registered", null);
        ((List<?>) ReflectionHelpers.getStaticField(ActivityStack.class, "activities")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(AppLifecycleManager.class, "listeners")).clear();
        ReflectionHelpers.setStaticField(AppLifecycleManager.class, "startedCount", 0);
        // FileProvider keeps the first test's data folder as its root
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return server;
    }
}
