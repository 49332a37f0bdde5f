package com.fenvenex.xm.newvideo.cache.preload;

import android.content.Context;
import android.net.Uri;

import com.fenvenex.xm.download.AppDownloader;
import com.fenvenex.xm.util.UrlUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches ad videos into the app's cache ahead of playback, one at a time on a worker thread. The
 * built-in player plays "cache:" + URL from the cached file once it is complete, else from the
 * network.
 */
public class PreLoader {
    private static final String CACHE_SCHEME = "cache:";
    private static final PreLoader instance = new PreLoader();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Context context;

    public static PreLoader getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The cached file of a video URL; it exists once the video is fully fetched. */
    public String getCachePath(String url) {
        return new File(new File(context.getCacheDir(), "xm_video"), UrlUtils.toFileKey(url)).getPath();
    }

    public void preload(final String url) {
        final File target = new File(getCachePath(url));
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (!target.exists()) {
                    AppDownloader.download(url, target);
                }
            }
        });
    }

    /**
     * A "cache:" URI becomes the cached file, or the plain URL while there is none; other URIs stay.
     */
    public Uri resolve(Uri uri) {
        String text = uri.toString();
        if (!text.startsWith(CACHE_SCHEME)) {
            return uri;
        }
        String url = text.substring(CACHE_SCHEME.length());
        File cached = new File(getCachePath(url));
        return cached.exists() ? Uri.fromFile(cached) : Uri.parse(url);
    }
}
