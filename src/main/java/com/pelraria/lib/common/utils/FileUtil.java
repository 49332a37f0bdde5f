package com.pelraria.lib.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks and copies; Base64 data saved as a file; the file behind a content Uri.
 */
public class FileUtil {

    /**
     * [0]: the file exists; [1]: it is a readable, non-empty file that can be used.
     */
    public static boolean[] checkFile(File file) {
        boolean exists = file.exists();
        return new boolean[]{exists, exists && file.isFile() && file.canRead() && file.length() > 0};
    }

    /**
     * Copies the file at srcPath into the folder destDirPath (made when missing), under the same
     * name. Returns the new file's path, or "" when the source is not a usable file or the copy
     * fails.
     */
    public static String copyFile(String srcPath, String destDirPath) {
        File src = new File(srcPath);
        if (!checkFile(src)[1]) {
            return "";
        }
        File dir = new File(destDirPath);
        dir.mkdirs();
        File dest = new File(dir, src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the Base64 data (optionally with a "data:...;base64," prefix) as fileName in the
     * app's temporary folder (java.io.tmpdir, the app's cache on a device). Returns the file's
     * path, or "" when the data or the write fails.
     */
    public static String saveBase64ToFile(String base64, String fileName) {
        if (base64 == null || fileName == null) {
            return "";
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        File dir = new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The file path behind a picked Uri: a file Uri's own path, or the media store's DATA column
     * of a content Uri; "" when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
