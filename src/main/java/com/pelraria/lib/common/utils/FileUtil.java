package com.pelraria.lib.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks and copies.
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
}
