/*
 * Sets up the third-party SDKs used at startup. init covers ShareInstall with InstallHelper, the
 * XmCommon SDK with its Shumei share config, the log SDK and Glide's view tag id. Crash reporting,
 * its channel and the X5 web core each have their own public entry point, so callers choose when
 * to run them.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.app.util.ChannelUtils;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.network.CommonNetConfig;
import com.pelraria.common.install.InstallHelper;
import com.drarelin.isawit.R;
import com.xm.xmcommon.AppConfig;
import com.xm.xmcommon.XmCommonSdk;
import com.xm.xmcommon.config.shumei.ShumeiConfig;
import com.xm.xmlog.XMLogSdk;

import java.util.HashMap;

/**
 * 管理外部SDK的初始化
 */
public class SdkInitializer {

    public static void init(Application application) {

        initThirdParty(application);

    }

    private static void initThirdParty(Application application) {
        initShareInstall(application.getApplicationContext());
        initShumei(application);
        initLog(application);
        // A failure setting Glide's tag id is printed and does not stop startup.
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化SDK
     */
    private static void initShumei(Application application) {
        // Debug mode is on only when the stored key_show_bdd_privacy_policy flag is false; when
        // the flag is unset it defaults to true, and debug stays off.
        boolean isDebug = !PreferenceUtils.getBoolean("key_show_bdd_privacy_policy",true);
        ShumeiConfig apkParams = new ShumeiConfig();
        // The Shumei values come from string resources and reach the SDK only through
        // withShareConfig.
        apkParams.setAppKey(application.getString(R.string.shumei_organization));
        apkParams.setChannel("com.example.app");
        apkParams.setDeviceId(application.getString(R.string.shumei_publishkey));
        apkParams.setInstallId(application.getString(R.string.shumei_ainfokey));


        AppConfig xmConfig = new AppConfig.Builder()
                .withAppTypeId(application.getString(R.string.apptypeid))
                .withAppKey(AppCommonParams.getAppKey())
                .withTestMode(false)
                .withDebugMode(isDebug)
                .withShareConfig(apkParams)
                .withNetConfig(new CommonNetConfig())
                .build();
        XmCommonSdk.getInstance().init(application, xmConfig);
    }


    /**
     * 初始化日志log
     */
    private static void initLog(Application application){
        XMLogSdk.getInstance().init(application);
    }

    /**
     * 初始化 ShareInstall
     */
    private static void initShareInstall(Context context) {
        ShareInstall.getInstance().init(context);
        InstallHelper.init(context);
    }

    public static void initCrashReport(Application application) {
        try {
            // Any failure in Bugly setup is swallowed without logging. The reported version is the
            // ver string with "_1" appended, so a ver value v is reported as "v_1".
            CrashReport.initCrashReport(application, application.getString(R.string.bugly_appid), false);
            CrashReport.setAppVersion(application, AppContext.getContext().getResources().getString(
                    R.string.ver) + "_" + "1");
        } catch (Exception e) {
        }
    }

    public static void initChannel(Application application) {
        try {
            // The channel comes from ChannelUtils, and errors are swallowed silently.
            CrashReport.setAppChannel(application, ChannelUtils.getChannel(application));
        } catch (Exception e) {
        }
    }

    public static void initX5(Context context) {
        // X5 内核设置
        HashMap<String, Object> map = new HashMap<>();
        // Both TBS settings are applied before initX5Environment starts. The two completion
        // callbacks do nothing, so callers get no signal when the core is ready.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // x5内核初始化接口
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }


}
