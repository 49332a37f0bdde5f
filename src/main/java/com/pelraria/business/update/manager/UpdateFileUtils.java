package com.pelraria.business.update.manager;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelraria.business.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Where downloaded APKs are kept (the files folder's "update", shared through the FileProvider),
 * their md5, and whether a file is a readable APK.
 */
public class UpdateFileUtils {

    /** The local file for an APK URL: one name per URL, so a finished download is found again. */
    public static String getLocalPath(String url) {
        File dir = new File(AppContext.getContext().getFilesDir(), "update");
        dir.mkdirs();
        return new File(dir, md5(url.getBytes(StandardCharsets.UTF_8)) + ".apk").getAbsolutePath();
    }

    /** The hex md5 of the file, "" when it can't be read. */
    public static String getFileMd5(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the package manager can read the file as an APK. */
    public static boolean isValidFile(Context context, String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
