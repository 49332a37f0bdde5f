/*
 * Runs the app's startup sequence from an Application. The static initializer starts background
 * preloading as soon as the class is first used. init then sets up, in a fixed order on the
 * calling thread, preferences, identifiers, third-party SDKs, lifecycle listeners, services,
 * statistics and the ad SDK.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.os.Build;
import android.shadow.branch.AdSdkInitializer;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.AppParams;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.util.ChannelUtils;
import com.pelraria.business.app.util.QidManager;
import com.pelraria.business.app.util.UserAgentProvider;
import com.pelraria.business.app.support.AndroidQHelper;
import com.pelraria.business.app.support.AppSupportManager;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.tracking.TrackingManager;
import com.pelraria.business.service.ServiceManager;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.common.push.PushHelper;
import com.pelraria.common.receiver.NetChangeReceiver;
import com.pelraria.common.startup.StartupHelper;
import com.pelraria.lib.common.utils.CommonUtils;
import com.pelraria.lib.common.utils.StatisticsUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.core.LibInitializer;
import com.pelraria.lib.errorfix.ErrorFixer;

public class AppInitializer {

    public static void init(Application application) {
        StartupHelper.init(application);
        // Runs only on API levels above 28, that is Android 10 and later.
        if (Build.VERSION.SDK_INT > 28) {
            AndroidQHelper.getInstance().init(application);
        }
        initPreferences();
        QidManager.initQid(application.getApplicationContext());
        SdkInitializer.init(application);
        SdkInitializer.initChannel(application);
        initBaseComponents(application);
        ServiceManager.getInstance().init(application);
        AppSupportManager.getInstance().init(AppContext.getApplication());

        initStatistics();
        AdSdkInitializer.init(application);
    }

    /**
     * 记录是否首次打开
     */
    private static void initPreferences() {
        // Defaults to true, so only the very first launch sees true. It is stored as false right
        // away, and ChannelUtils is enabled only on that launch.
        boolean isFirstOpen = PreferenceUtils.getBoolean("is_app_first_open",true);
        if (isFirstOpen) {
            PreferenceUtils.put("is_app_first_open",false);
        }
        ChannelUtils.setEnabled(isFirstOpen);
    }

    /**
     * 初始化统计
     */
    private static void initStatistics() {
        try {
            // An empty token becomes uid 0, and a token such as "123" becomes 123. A non-numeric
            // token throws, the error is printed, and StatisticsUtils is not initialized.
            int uid = Integer.parseInt(TextUtils.isEmpty(AppParams.getToken()) ? "0" : AppParams.getToken());
            StatisticsUtils.init(AppContext.getContext(), uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化基础
     */
    private static void initBaseComponents(Application application) {
        NetChangeReceiver.register(application.getApplicationContext());
        AppLifecycleManager.init(application);
        // The polling listener registered here triggers a polling-time check on each return to the
        // foreground.
        AppLifecycleManager.addListener(PollingLifecycle.lifecycleCallback);
        AppLifecycleManager.addListener(TrackingManager.getInstance().appStateListener);
    }

    static {
        // Class initialization runs before the first static call, so this background work starts
        // before init's body and runs alongside it.
        initAsync();
    }

    /**
     * 异步初始化
     */
    private static void initAsync() {
        ThreadUtils.execute(() -> initOnBackground());
    }


    private static void initOnBackground() {
        CommonUtils.preload();
        UserAgentProvider.getUserAgent();
        ErrorFixer.install();
        LibInitializer.init();
        PushHelper.Companion.instance().attach(AppContext.getApplication());

    }
}
