package com.tencent.tinker.loader.shareutil;

import java.io.File;

/**
 * Stand-in for Tinker: file helpers of the patch loader.
 */
public class SharePatchFileUtil {

    /** Bytes of the file, or of every file under the directory; 0 when there is none. */
    public static long getFileOrDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += getFileOrDirectorySize(children[i]);
        }
        return size;
    }
}
