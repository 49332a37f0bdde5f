package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files, assets and manifest values.
 */
public class FileUtils {

    /**
     * A meta-data value from the manifest's application entry, null when absent.
     */
    public static String getManifestValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True once the given time (milliseconds) has passed.
     */
    public static boolean isExpired(long time) {
        return System.currentTimeMillis() > time;
    }

    public static void logInfo(String line) {
        Log.i("XMSdk", line);
    }

    /**
     * The directory downloaded apps are kept in (created when missing).
     */
    public static String getUserAgentString() {
        File dir = new File(getCacheDirectory(DelegatingHostEnvironment.getInstance().getContext()), "apk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static void deleteRecursively(File root) throws IOException {
        if (root.isDirectory()) {
            cleanDirectory(root);
        }
        if (root.exists() && !root.delete()) {
            throw new IOException("cannot delete " + root);
        }
    }

    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Deletes what the directory holds and keeps the directory.
     */
    public static void cleanDirectory(File directory) throws IOException {
        for (File f : listFiles(directory)) {
            deleteRecursively(f);
        }
    }

    /**
     * The asset's text (UTF-8), null when it can't be read.
     */
    public static String readAssetText(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
