package com.fenvenex.xm.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's app to its cached path on a background thread, then opens the installer. The
 * ad hears of the start, the end (or a stop) of the download and the start of the install, on the
 * main thread.
 */
public class AppDownloader {
    private static final AppDownloader instance = new AppDownloader();

    public static AppDownloader getInstance() {
        return instance;
    }

    public void start(final Context context, final AdBase ad) {
        final DownloadInfo info = new DownloadInfo(ad.getClickTarget(), ad.getCachedPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(info.path);
                if (!apk.exists()) {
                    tell(ad, info, 0);
                    if (!download(info.url, apk)) {
                        tell(ad, info, 1);
                        return;
                    }
                }
                tell(ad, info, 2);
                if (ad.getPackageName() != null) {
                    AdSdkManager.getInstance().getDownloadManager().addPendingInstall(ad, info);
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                // From Android 7 a file:// URI can't leave the app, so the installer gets a content URI.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(install);
                } catch (Exception e) {
                }
            }
        }, "AppDownloader").start();
    }

    /**
     * @param stage 0 download started, 1 download stopped, 2 downloaded and install started
     */
    private static void tell(final AdBase ad, final DownloadInfo info, final int stage) {
        AdSdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stage == 0) {
                    ad.onDownloadStarted(info);
                } else if (stage == 1) {
                    ad.onDownloadPaused(info);
                } else {
                    ad.onDownloadFinished(info);
                    ad.onInstallStarted(info);
                }
            }
        });
    }

    /**
     * Writes to a ".part" file first, so a broken download never looks complete.
     */
    public static boolean download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
