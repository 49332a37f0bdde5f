package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * Stand-in for Tinker: the check a received patch must pass before it is applied; here only
 * that its file is there.
 */
public class DefaultPatchListener {

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    public int patchCheck(String path, String patchMd5) {
        return path != null && new File(path).isFile() ? ShareConstants.ERROR_PATCH_OK : ShareConstants.ERROR_PATCH_NOTEXIST;
    }
}
