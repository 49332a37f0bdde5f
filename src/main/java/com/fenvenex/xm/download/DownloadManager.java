package com.fenvenex.xm.download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloaded apps waiting to be installed, by package name. Once a package is installed its APK is
 * deleted.
 */
public class DownloadManager {
    private final Map<String, String> pendingInstalls = new HashMap<>();

    public synchronized void addPendingInstall(String packageName, String apkPath) {
        pendingInstalls.put(packageName, apkPath);
    }

    public synchronized void onPackageAdded(String packageName) {
        String apkPath = pendingInstalls.remove(packageName);
        if (apkPath != null) {
            new File(apkPath).delete();
        }
    }
}
