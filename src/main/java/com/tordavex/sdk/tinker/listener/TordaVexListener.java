/*
 * Extends Tinker's default patch check with two extra refusals. After the base check passes, a
 * blocked PatchPolicy turns the result into -20. A patch whose MD5 matches the one stored in
 * PatchHistory, with a count of 3 or more, returns -21. Any other code from the base check is
 * returned unchanged.
 */
package com.tordavex.sdk.tinker.listener;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.core.PatchHistory;
import com.tordavex.sdk.core.PatchPolicy;

import java.io.File;

public class TordaVexListener extends DefaultPatchListener {

    public TordaVexListener(Context context) {
        super(context);
    }

    private int getDebugPenaltyCode() {
        if (PatchPolicy.isPatchBlocked()) {
            return -20;
        }
        return 0;
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        TinkerLog.i("Tinker.TinkerServerPatchListener", "receive UrlConnectionUrlLoader patch file: %s, file size:%d",
                path, SharePatchFileUtil.getFileOrDirectorySize(new File(path)));
        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            returnCode = getDebugPenaltyCode();
        }
        // The history check is skipped when patchMd5 is null or empty, so such patches are never
        // limited by the count.
        if (returnCode == ShareConstants.ERROR_PATCH_OK && !ShareTinkerInternals.isNullOrNil(patchMd5)) {
            PatchHistory patchHistory = PatchHistory.getInstance();

            int currentPatchCount = patchHistory.getPatchCount();
            String patchHistoryMd5 = patchHistory.getPatchMd5();
            // For example, a stored MD5 equal to the incoming one with count 3 returns -21; a
            // count of 2, or a different MD5, keeps the OK code.
            if (patchHistoryMd5.equals(patchMd5)) {
                if (currentPatchCount >= 3) {
                    return -21;
                }
            }
        }
        return returnCode;
    }


}
