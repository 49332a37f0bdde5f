/*
 * Entry point of the common SDK: a lazily created singleton whose init validates the app config
 * and stores it in AppContext. It then starts activity tracking, the fraud SDK, foreground
 * tracking, installed-app caching, identifier fetching and a location request. Later calls read
 * results from those parts; for example, getAdSdkToken depends on the fraud SDK having been
 * initialized. The foreground listener refreshes the host link config each time an activity
 * reaches the foreground.
 */
package com.xm.xmcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.utils.ProcessUtil;
import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.business.cache.InstalledAppNames;
import com.xm.xmcommon.business.cache.SrcQidConfig;
import com.xm.xmcommon.business.fraud.FraudSdk;
import com.xm.xmcommon.business.identifier.IdentifierFetcher;
import com.xm.xmcommon.business.lifecycle.ForegroundTracker;
import com.xm.xmcommon.business.location.LocationCache;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.install.model.ShareInstallParams;
import com.xm.xmcommon.util.StringUtils;

public class XmCommonSdk {
    private static XmCommonSdk instance = null;
    private boolean initialized;

    private XmCommonSdk() {
    }

    /**
     * Double-checked locking: the synchronized block is entered only while instance is null, and
     * the second check stops two racing threads from each creating one.
     */
    public static XmCommonSdk getInstance() {
        if (instance == null) {
            synchronized (XmCommonSdk.class) {
                if (instance == null) {
                    instance = new XmCommonSdk();
                }
            }
        }
        return instance;
    }

    public void init(Application application, AppConfig config) {
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        // A null or empty appTypeId is rejected before any global state is touched.
        if (TextUtils.isEmpty(config.getAppTypeId())) {
            throw new IllegalArgumentException("appTypeId can not be null");
        }
        Context context = application.getApplicationContext();
        //初始化全局上下文
        AppContext.init(application, config);

        // These steps run after AppContext.init; initAdSdk in particular reads its config and test
        // flag from AppContext.
        ActivityTracker.register(application);
        ActivityTracker.addListener(activityCallback);

        //初始化广告sdk
        initAdSdk(context);

        //开启前后台监听
        ForegroundTracker.getInstance().start(context);

        //缓存已经安装的app
        InstalledAppNames.getInstance().init(context);

        //广告标识
        IdentifierFetcher.init(context);

        // 经纬度
        LocationCache.getInstance().requestLocation(context);

        SrcQidConfig.getInstance().parseCache(null);
    }

    public void initShareInstall(Context context, String data) {
        ShareInstallManager.processInstallData(context, data);
    }

    public void releaseShareInstall() {
        ShareInstallManager.clearInviteInfo();
    }

    /**
     * 携带参数识别
     */
    public void handleBundle(Bundle bundle) {
        ForegroundTracker.getInstance().handleBundle(bundle);
    }

    public int getPendingCount() {
        return ForegroundTracker.getInstance().getSdkVersion();
    }

    private void initAdSdk(Context context) {
        if (context == null) {
            return;
        }
        // Each guard below returns early and leaves initialized false: no context, no config, an
        // empty app key, a non-main process, or AppContext.isTestEnv returning false.
        ShareInstallParams shareConfig = AppContext.getConfig();
        if (shareConfig == null) {
            return;
        }
        if (StringUtils.isEmptyOrNull(shareConfig.getAppKey())) {
            return;
        }
        if (!ProcessUtil.isMainProcess(context)) {
            return;
        }
        if (!AppContext.isTestEnv()) {
            return;
        }
        FraudSdk.init(context, shareConfig, CommonParams.getCleanQid());
        // Set only after FraudSdk.init returns, so getAdSdkToken yields a device id only once this
        // point is reached.
        initialized = true;
    }

    /**
     * 获取广告token
     */
    public String getAdSdkToken() {
        // Returns null until initAdSdk has passed every guard.
        if (initialized) {
            return FraudSdk.getDeviceId();
        }
        return null;
    }

    /**
     * Created together with the singleton, so it already exists when init registers it.
     */
    private ActivityTracker.ForegroundListener activityCallback = new ActivityTracker.ForegroundListener() {

        @Override
        public void onForeground(Activity activity) {
            //进入前台的时候
            HostLinkConfig.getInstance().requestConfig();
        }

        @Override
        public void onBackground(Activity activity) {

        }

    };

}
