package com.fenvenex.xm.download;

import com.fenvenex.xm.ad.AdBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloaded apps waiting to be installed, by package name. Once a package is installed its APK is
 * deleted and its ad told.
 */
public class DownloadManager {
    private final Map<String, AdBase> pendingAds = new HashMap<>();
    private final Map<String, DownloadInfo> pendingInstalls = new HashMap<>();

    public synchronized void addPendingInstall(AdBase ad, DownloadInfo info) {
        pendingAds.put(ad.getPackageName(), ad);
        pendingInstalls.put(ad.getPackageName(), info);
    }

    public synchronized void onPackageAdded(String packageName) {
        DownloadInfo info = pendingInstalls.remove(packageName);
        AdBase ad = pendingAds.remove(packageName);
        if (info != null) {
            new File(info.path).delete();
            ad.onInstallFinished(info);
        }
    }
}
