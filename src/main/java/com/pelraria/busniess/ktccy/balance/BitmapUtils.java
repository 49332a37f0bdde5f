/*
 * Image helpers that run as a chain: they load a bitmap from the app's assets, make edited copies
 * of a bitmap, and write a bitmap to internal storage. The drawing helpers never change their
 * source. Each one copies the source into a mutable bitmap and draws on the copy through a Canvas.
 * Several steps read resources and screen density through the global AppContext, so it must be set
 * up before they run. Failures in loading or saving are printed and not thrown.
 */
package com.pelraria.busniess.ktccy.balance;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.scale.ViewScaler;
import com.pelraria.business.utils.DensityUtil;
import com.drarelin.isawit.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {



    // 从资产文件夹中获取图片
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        // The stream is opened from the app's assets, so path is relative to the assets folder.
        // Any failure to open or decode is printed, and the method then returns null.
        AssetManager am = context.getResources().getAssets();
        Bitmap image = null;
        InputStream is = null;
        try {
            is = am.open(path);
            image = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Writes the bitmap as PNG into the app's private files directory, replacing any existing file
     * of that name. PNG is lossless, so the quality value of 100 has no effect.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, BitmapSaveCallback callback) {
        String path = AppContext.getContext().getFilesDir().getAbsolutePath();
        File f = new File(path, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the callback fires even when the write failed. It receives
        // the directory joined to fileName with "/" and the same bitmap object.
        if (null != callback) {
            callback.onSaved(path + "/" + fileName, bitmap);
        }
    }

    /***
     * 在图片左下角绘制文字
    */
    public static Bitmap drawTextOnBitmap(Bitmap source, String content) {
        // The config falls back to RGB_565 when getConfig reports none, because copy needs a
        // concrete config.
        Bitmap.Config config = source.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        // A mutable copy is needed because Canvas can only draw into a mutable bitmap. The
        // caller's source stays unchanged.
        Bitmap newBitmap = source.copy(config, true);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setColor(AppContext.getContext().getResources().getColor(R.color.color_share_card));
        // The text size is 15dp converted to pixels and is not passed through ViewScaler, unlike
        // the two offsets.
        paint.setTextSize(DensityUtil.dpToPx(AppContext.getContext(), 15));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        float x = DensityUtil.dpToPx(AppContext.getContext(), 18);
        // The baseline sits 20dp above the bottom edge and the text starts 18dp from the left.
        // Both offsets are passed through ViewScaler.
        float y = newBitmap.getHeight() - ViewScaler.scaleFloat(DensityUtil.dpToPx(AppContext.getContext(), 20));
        canvas.drawText(content, ViewScaler.scaleFloat(x), y, paint);
        return newBitmap;
    }

    /**
     * The overlay is drawn at its own size with its top-left corner at (x, y). For example, a
     * 100x50 overlay at (10, 20) fills the rect (10, 20, 110, 70), and any part past the copy's
     * edge is clipped.
     */
    public static Bitmap overlayBitmap(Bitmap source, Bitmap overlay, int x, int y) {
        Bitmap.Config config = source.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap newBitmap = source.copy(config, true);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        int width = overlay.getWidth();
        int height = overlay.getHeight();
        Rect dstRect = new Rect(x, y, x + width, y + height);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(overlay, new Rect(0, 0, width, height), dstRect, paint);
        return newBitmap;
    }

    /**
     * Receives the absolute path of the written file and the bitmap that was passed to saveBitmap.
     */
    public interface BitmapSaveCallback {
        void onSaved(String localPath, Bitmap bitmap);
    }
}
