/*
 * Installs APK files through the system package installer, and launches or detects installed apps
 * by package name. installApk turns a path into a File for installFile. installFile builds its
 * intent with installIntent and, once the activity has started, records the install time and the
 * given app name in preferences.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.FileUtil;

import java.io.File;

public class ApkInstaller {

    /**
     * The boolean from installFile is dropped, so callers get no result; an empty path only shows
     * a toast.
     */
    public static void installApk(Context context, String apkPath, String appName) {
        if(TextUtils.isEmpty(apkPath)) {
            ToastUtil.showLong("安装包不存在");
            return;
        }

        File file = new File(apkPath);
        installFile(context, file, appName);
    }

    public static boolean installFile(Context context, File file, String appName) {

        try {
            // Proceeds only when the second flag returned by FileUtil.checkFile is true. A null
            // file shows the same toast as a failed check.
            if(file != null && FileUtil.checkFile(file)[1]) {
                context.startActivity(installIntent(context, file));
                // Written after startActivity, so a start that throws leaves the earlier record in
                // place and returns false without a toast.
                PreferenceUtils.putLong("install_time", System.currentTimeMillis());
                PreferenceUtils.putString("install_package", appName);
                return true;
            }else{
                ToastUtil.showLong("安装包不存在");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /** The intent that installs the APK file. */
    public static Intent installIntent(Context context, File file) {
        Intent install = new Intent("android.intent.action.INSTALL_PACKAGE");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the provider declared in the manifest as
            // packageName + ".fileprovider", or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        install.putExtra("key_app_install_from_zdd", true);
        return install;
    }

    /**
     * Any exception on the way, such as a missing launch intent with a non-Activity context, gives
     * false.
     */
    public static boolean launchApp(Context context, String packagename) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {

        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // turns that into false.
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }
}
