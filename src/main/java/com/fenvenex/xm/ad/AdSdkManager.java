/*
 * Process-wide holder created by init that wires the video player factory, cache manager, download
 * manager, path resolver and data cache, and registers a package-added receiver. Other code
 * reaches it through getInstance, which returns null until init runs; most getters read from the
 * static instance rather than from this. Main-thread helpers post onto a Handler bound to the main
 * looper, while image loading and task execution are handed to DelegatingHostEnvironment.
 */
package com.fenvenex.xm.ad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvenex.shadow.base.DataCache;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.SdkConfig;
import com.fenvenex.xm.cache.CacheManager;
import com.fenvenex.xm.api.PathResolver;
import com.fenvenex.xm.download.AppDownloader;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.newvideo.DefaultVideoPlayerFactory;
import com.fenvenex.xm.newvideo.VideoInitializer;
import com.fenvenex.xm.request.HbaseLinkTask;
import com.fenvenex.xm.wrapper.DefaultPathResolver;

public class AdSdkManager {

    /**
     * Assigned in the constructor and again by init; a second init replaces it with a new manager
     * that registers another receiver.
     */
    private static AdSdkManager instance;

    private Handler mainHandler;

    private Context context;
    private CacheManager cacheManager;
    private VideoPlayerFactory imageLoaderHolder;
    private DownloadManager downloadManager;
    private PathResolver localPathResolver;
    private DataCache dataCache;

    private AdSdkManager(Application application, SdkConfig config) {
        // The hbase link registered below (at once in the foreground) reads it.
        instance = this;
        VideoInitializer.init(application);
        this.context = application;
        // Falls back to DefaultVideoPlayerFactory when the config gives none, so imageLoaderHolder
        // is not null after construction.
        this.imageLoaderHolder = config.getVideoPlayerFactory();
        if (imageLoaderHolder == null) {
            imageLoaderHolder = new DefaultVideoPlayerFactory();
        }
        this.cacheManager = new CacheManager();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.downloadManager = new DownloadManager();
        // Must come after downloadManager is created, since the receiver hands each added package
        // name to it.
        registerPackageReceiver(context);
        this.localPathResolver = new DefaultPathResolver();
        this.dataCache = config.getDataCache();
        // Registers HbaseLinkTask at once when the host is already in the foreground; the listener
        // added next is given HbaseLinkTask's own lifecycle callback for later changes.
        if (DelegatingHostEnvironment.getInstance().isForeground()) {
            HbaseLinkTask.register();
        }
        DelegatingHostEnvironment.getInstance().addForegroundListener(HbaseLinkTask.lifecycleCallback);
    }

    public static AdSdkManager getInstance() {
        return instance;
    }

    /**
     * Runs inline when already on the main thread, so the runnable finishes before this returns;
     * from any other thread it is queued and runs later.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            instance.mainHandler.post(runnable);
        }
    }

    /**
     * Always queues, even on the main thread; the delay is in milliseconds, as for
     * Handler.postDelayed.
     */
    public void runDelayed(Runnable runnable, long delay) {
        instance.mainHandler.postDelayed(runnable, delay);
    }

    public static void init(Application application, SdkConfig config) {
        instance = new AdSdkManager(application, config);
    }

    public void addRequest(ReportListener task) {
        DelegatingHostEnvironment.getInstance().executeTask(task);
    }

    public CacheManager getCacheManager() {
        return instance.cacheManager;
    }

    public VideoPlayer getRequestManager(Context context) {
        return instance.imageLoaderHolder.get(context);
    }

    public void loadImage2(Context context, ImageView imageView, String url) {
        DelegatingHostEnvironment.getInstance().getImageLoader().loadImage(context, imageView, url);
    }

    public void loadRoundedImage(Context context, ImageView imageView, String url, int borderRadius) {
        DelegatingHostEnvironment.getInstance().getImageLoader().loadImageRounded(context, imageView, url, borderRadius);
    }

    /**
     * Moves the load call onto the main thread; the callback is then invoked by the host image
     * loader.
     */
    public void loadImageAsync(final Context context, final String url, final ImageLoader.ImageLoadCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DelegatingHostEnvironment.getInstance().getImageLoader().loadImage(context, url, callback);
            }
        });
    }

    public Context getAppContext() {
        return DelegatingHostEnvironment.getInstance().getContext();
    }

    public void startDownload(AdBase adBase) {
        AppDownloader.getInstance().start(getAppContext(), adBase);
    }

    public DownloadManager getDownloadManager() {
        return instance.downloadManager;
    }

    public DataCache getDataCache() {
        return instance.dataCache;
    }

    private void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (data != null) {
                    // For a package: URI the scheme-specific part is the package name, so
                    // package:com.example.app gives com.example.app.
                    String pkgName = data.getSchemeSpecificPart();
                    downloadManager.onPackageAdded(pkgName);
                }
            }
        }, filter);
    }

    /**
     * Resolution is done by the DefaultPathResolver created in the constructor.
     */
    public String getCachedPath(String clickTarget) {
        return instance.localPathResolver.resolvePath(clickTarget);
    }

    public VideoPlayerFactory getRequestQueue() {
        return instance.imageLoaderHolder;
    }
}
