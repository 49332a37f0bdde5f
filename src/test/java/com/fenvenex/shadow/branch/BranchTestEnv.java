package com.fenvenex.shadow.branch;

import static com.fenvenex.xm.XmTestEnv.await;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.branch.source.csj.CsjAdLoaderRegistrar;
import com.fenvenex.shadow.branch.source.gdt.GdtRegistry;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.plan.MutablePlan;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.SourceInfo;
import com.fenvenex.shadow.util.AdUtils;
import com.fenvenex.shadow.widget.BigImageMaterialView;
import com.qq.e.comm.managers.GDTADManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MediationEndpoints;
import standin.StandInServer;

/**
 * The mediation SDK started once per Robolectric sandbox against the stand-in server, with the
 * GDT and CSJ loaders registered as the app registers them (GdtRegistry, CsjAdLoaderRegistrar;
 * OwnAdsTest registers the own ad SDK's), the GDT and CSJ SDKs started, plans that tests add, and
 * an activity resumed in the foreground. Its tests (BranchTest) have a sandbox apart from the
 * other areas' tests, which start the SDKs their own way, on a screen of density 2 (the SDK keeps
 * the first test's context).
 */
final class BranchTestEnv {
    static final Map<String, MutablePlan> plans = new HashMap<>();
    static final ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
    static StandInServer server;
    static Activity activity;

    private BranchTestEnv() {
    }

    static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.startAndPointAppAtIt();
            Application app = RuntimeEnvironment.getApplication();
            DeviceInfo device = (DeviceInfo) Proxy.newProxyInstance(DeviceInfo.class.getClassLoader(),
                    new Class<?>[] {DeviceInfo.class},
                    (proxy, method, args) -> "appTypeId".equals(method.getName()) ? "100099" : method.getName() + "-1");
            MediationProxy.init(new MediationConfig.Builder().setApplication(app).setStorage(device)
                    .setSourceProvider((position, adsType) -> plans.get(position)).build());
            TTAdSdk.init(app, new TTAdConfig.Builder().appId("csj-app").build());
            GDTADManager.getInstance().initWith(app, "gdt-app");
            AdRequester requester = MediationProxy.getInstance();
            GdtRegistry.registerAdapters(requester);
            CsjAdLoaderRegistrar.registerLoaders(requester, TTAdSdk::getAdManager);
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        System.setProperty(StandInServer.SETTING, server.url());
        tracker.onActivityStarted(activity);
        tracker.onActivityResumed(activity);
        return server;
    }

    /** The slot's plan from now on: one item of the platform, type and style, for the tag, asking for count ads. */
    static void plan(String slot, int platform, int type, int style, String tag, int count) {
        MutablePlan plan = new MutablePlan();
        plan.addItem(slot, platform, type, style, "app-" + platform, tag, count, 10, new String[] {"", "xmdsp", "toutiaosdk", "gdtsdk"}[platform]);
        plans.put(slot, plan);
    }

    static SourceInfo slot(String name) {
        SourceInfo info = new SourceInfo();
        info.setAdId(name);
        info.setWidth(300);
        info.setHeight(150);
        return info;
    }

    /** Asks for a native ad (requestAd) or a reward video (requestTemplate) of the slot and waits for the answer. */
    static <T> Result<T> request(String slot, boolean reward) throws Exception {
        return request(slot, reward, true);
    }

    /** The same, taking the ad or leaving it (to the pool). */
    static <T> Result<T> request(String slot, boolean reward, boolean take) throws Exception {
        Result<T> result = new Result<>();
        result.take = take;
        if (reward) {
            MediationProxy.getInstance().requestTemplate(slot, false, slot(slot), cast(result));
        } else {
            MediationProxy.getInstance().requestAd(slot, false, slot(slot), cast(result));
        }
        return await(() -> result.done() ? result : null);
    }

    /** Loads through the loader registered under the key, as the framework asks it, and waits for the answer. */
    static <T> Result<T> load(int platform, int type, int style, String tag, int count) throws Exception {
        AdRecord record = new AdRecord();
        record.slotId = tag;
        record.appId = "app-" + platform;
        record.adCount = count;
        record.width = 300;
        record.height = 150;
        final Result<T> result = new Result<>();
        MediationManager.getInstance().<com.fenvenex.shadow.mediation.api.AdBase>getLoader(AdUtils.adRequestHash(platform, type, style))
                .load(RuntimeEnvironment.getApplication(), record, cast(result));
        return await(() -> result.done() ? result : null);
    }

    /**
     * Draws the native ad into an ad card (the widgets' big-image card) on a screen, as the app
     * does; the listener hears of shows and clicks, as "show " and "click ".
     */
    static BigImageMaterialView show(NativeSource ad, final StringBuilder events) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BigImageMaterialView card = new BigImageMaterialView(screen);
        MediaView media = new MediaView(screen);
        FrameLayout frame = new FrameLayout(screen);
        frame.addView(media);
        card.bindMediaView(frame, media);
        screen.setContentView(card);
        MediaParams params = new MediaParams();
        params.context = screen;
        params.location = new int[] {32, 8, 4, 2, 1};
        ad.bindAd(card, params, new AdInteractionListener() {
            @Override
            public void onAdClick() {
                events.append("click ");
            }

            @Override
            public void onAdShow() {
                events.append("show ");
            }
        });
        return card;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /**
     * Shows the ad (see show), waits for its show report, clicks its title and waits until its
     * app is downloaded, ready to install; gives what the listener heard.
     */
    static String showClickAndDownload(NativeSource ad, String slot) throws Exception {
        StringBuilder events = new StringBuilder();
        BigImageMaterialView card = show(ad, events);
        await(() -> MediationEndpoints.reports(server, "show", slot) == 1);
        card.getTitleView().performClick();
        await(() -> "立即安装".equals(card.getActionButton().getText().toString()));
        return events.toString();
    }

    /** What a request or a load gave: the ads (the one taken) or the error. */
    static final class Result<T> implements MaterialResultListener<T>, MaterialCallback<T> {
        volatile T ad;
        volatile List<T> ads;
        volatile LoadMaterialError error;
        boolean take = true;

        @Override
        public boolean onLoad(T result) {
            ad = result;
            return take;
        }

        @Override
        public void onLoaded(List<T> materials) {
            ads = materials;
            ad = materials == null || materials.isEmpty() ? null : materials.get(0);
        }

        @Override
        public void onError(LoadMaterialError e) {
            error = e;
        }

        boolean done() {
            return ad != null || ads != null || error != null;
        }
    }
}
