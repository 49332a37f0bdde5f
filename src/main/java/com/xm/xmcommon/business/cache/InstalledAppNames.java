package com.xm.xmcommon.business.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * 已安装应用: the packages the user installed (system apps left out), listed once on a worker
 * thread; "" until then.
 */
public class InstalledAppNames {

    private static InstalledAppNames instance;

    private volatile String names = "";

    public static InstalledAppNames getInstance() {
        if (instance == null) {
            synchronized (InstalledAppNames.class) {
                if (instance == null) {
                    instance = new InstalledAppNames();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                        if (info.applicationInfo != null
                                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        }
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(info.packageName);
                    }
                    names = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Comma-separated package names.
     */
    public String getNames() {
        return names;
    }
}
