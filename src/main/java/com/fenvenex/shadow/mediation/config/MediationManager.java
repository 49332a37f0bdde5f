/*
 * Holds the process-wide mediation state: the source provider from the config, registries for
 * loaders and listeners, several resolvers, a logger and one SourceCache per source kind. init
 * builds the single instance once and starts the polling scheduler. Other classes then reach the
 * shared parts through getInstance and the getters. The two load methods set a value on the
 * SourceInfo and hand the request to the loader that the matching cache returns for the given id.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdMarker;
import com.fenvenex.shadow.mediation.api.AdTypeMapper;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.channel.AdTypeResolver;
import com.fenvenex.shadow.mediation.channel.ChannelLogger;
import com.fenvenex.shadow.mediation.channel.ChannelNameResolver;
import com.fenvenex.shadow.mediation.channel.ChannelResolver;
import com.fenvenex.shadow.mediation.channel.DefaultChannelLogger;
import com.fenvenex.shadow.mediation.plan.PlanProvider;
import com.fenvenex.shadow.mediation.plan.PollingScheduler;
import com.fenvenex.shadow.mediation.plan.PlanResolver;
import com.fenvenex.shadow.mediation.source.CallbackRegistry;
import com.fenvenex.shadow.mediation.source.FeedSource;
import com.fenvenex.shadow.mediation.source.ExtendedViewSource;
import com.fenvenex.shadow.mediation.source.LoaderRegistry;
import com.fenvenex.shadow.mediation.source.MaterialSource;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.SourceCache;
import com.fenvenex.shadow.mediation.source.SourceInfo;

public class MediationManager {

    /**
     * Set before construction so that repeated init calls return at once. It is never cleared, so
     * the instance cannot be rebuilt with a new config.
     */
    private static boolean initialized = false;
    /**
     * Null until init runs, so getInstance returns null before that.
     */
    private static MediationManager instance;

    private final SourceProvider config;

    private final CallbackRegistry listeners;
    private final PlanProvider sdkTracker;
    private final LoaderRegistry loaderRegistry;
    private final ChannelNameResolver reporter;
    private final AdTypeResolver stateCache;
    private final DefaultChannelLogger logger;

    private final SourceCache<RewardVideoSource> splashLoaders = new SourceCache<>(2);
    private final SourceCache<NativeSource> feedLoaders = new SourceCache<>(1);

    private final SourceCache<FeedSource> bannerLoaders = new SourceCache<>(4);
    private final SourceCache<MaterialSource> nativeLoaders = new SourceCache<>(5);
    private final SourceCache<ExtendedViewSource> interstitialLoaders = new SourceCache<>(6);

    /**
     * Only the first call has any effect; later calls keep the existing instance whatever config
     * they pass.
     */
    public static void init(MediationConfig mediationConfig) {
        if (initialized) {
            return;
        }
        initialized = true;
        instance = new MediationManager(mediationConfig);
    }

    private MediationManager(MediationConfig mediationConfig) {
        config = mediationConfig.getSourceProvider();
        listeners = new CallbackRegistry();
        sdkTracker = new PlanProvider();
        loaderRegistry = new LoaderRegistry();
        reporter = new ChannelNameResolver();
        stateCache = new AdTypeResolver();
        logger = new DefaultChannelLogger();
        // In the foreground the polling scheduler is resumed before it is started.
        if (DelegatingHostEnvironment.getInstance().isForeground()) {
            PollingScheduler.getInstance().resume();
        }
        PollingScheduler.getInstance().start();
    }


    public static MediationManager getInstance() {
        return instance;
    }

    /**
     * The element type T is chosen by the caller and is not checked against the loader stored for
     * pattern.
     */
    @SuppressWarnings("unchecked")
    public <T extends AdBase> MaterialLoader<T> getLoader(int pattern) {
        return loaderRegistry.getLoader(pattern);
    }

    /**
     * Each getter exposes, through its interface type, a helper built in the constructor, and
     * returns the same object on every call.
     */
    public AdTypeMapper getStateCache() {
        return stateCache;
    }

    public ChannelResolver getReporter() {
        return reporter;
    }

    public PlanResolver getSdkTracker() {
        return sdkTracker;
    }

    public SourceProvider getConfig() {
        return config;
    }

    public ChannelLogger getLogger() {
        return logger;
    }

    public void registerLoader(int channel, MaterialLoader<? extends AdBase> loader) {
        loaderRegistry.registerLoader(channel, loader);
    }

    public void registerListener(int channel, AdMarker listener) {
        listeners.register(channel, listener);
    }

    // 先设置 SourceInfo，再由缓存按 id 取出的加载器加载
    public void loadSplash(String id, boolean isAppImage, boolean multilevel,
                           SourceInfo sourceInfo, MaterialResultListener<NativeSource> listener) {
        // The SourceInfo is changed in place before the load, so a caller that reuses one
        // SourceInfo across loadSplash and loadFeed sees the value set by the latest call: 1 here,
        // 2 in loadFeed.
        sourceInfo.setPrice(1);
        // Reads from feedLoaders, whose element type NativeSource matches the listener's type
        // parameter.
        feedLoaders.getSource(id).load(isAppImage, multilevel, sourceInfo, listener);
    }


    // 同上，使用另一组缓存
    public void loadFeed(String id, boolean isAppImage, boolean multilevel, SourceInfo sourceInfo,
                         MaterialResultListener<RewardVideoSource> listener) {
        sourceInfo.setPrice(2);
        // Reads from splashLoaders, whose RewardVideoSource element type matches this listener.
        splashLoaders.getSource(id).load(isAppImage, multilevel, sourceInfo, listener);
    }
}
