/*
 * Copies an image into a directory and gets it indexed by the media scanner, so that galleries can
 * show it. Toasts report the outcome of the copy.
 */
package com.pelraria.business.utils;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.FileUtil;

public class MediaUtil {

    public static void saveImage(String srcPath, String destDirPath) {
        if(TextUtils.isEmpty(srcPath)) {
            return;
        }
        try {
            // An empty returned path counts as a failed copy.
            String path = FileUtil.copyFile(srcPath, destDirPath);
            if(!TextUtils.isEmpty(path)) {
                MediaUtil.scanMediaFile(path);
                ToastUtil.showLong("保存成功");
            }else{
                ToastUtil.showLong("保存失败");
            }
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong("保存失败");
        }
    }

    /**
     * Errors here are swallowed, so saveImage still reports success once the copy worked, even if
     * the scan fails.
     */
    public static void scanMediaFile(String path) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent is = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                is.setData(uri);
                                AppContext.getContext().sendBroadcast(is);
                            }
                        });
            } else {
                AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            }
        } catch (Exception e) {
        }
    }
}
