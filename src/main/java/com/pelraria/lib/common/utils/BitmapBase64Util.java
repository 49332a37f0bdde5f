package com.pelraria.lib.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * A bitmap as Base64 text (no line breaks) of its PNG or JPEG bytes; null when it can't be
 * encoded.
 */
public class BitmapBase64Util {

    public static String toPngBase64(Bitmap bitmap) {
        return encode(bitmap, Bitmap.CompressFormat.PNG);
    }

    public static String toJpegBase64(Bitmap bitmap) {
        return encode(bitmap, Bitmap.CompressFormat.JPEG);
    }

    private static String encode(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(format, 100, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
