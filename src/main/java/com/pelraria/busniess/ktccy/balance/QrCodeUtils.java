/*
 * Encodes a string as a QR code with ZXing and turns the resulting bit matrix into an opaque
 * black-and-white ARGB_8888 bitmap of exactly the requested size. Empty input, null input and any
 * encoding failure all give null.
 */
package com.pelraria.busniess.ktccy.balance;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    public static Bitmap createQrCode(String url, int width, int height) {

        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 removes the quiet-zone border, so the code fills the whole bitmap.
            hst.put(EncodeHintType.MARGIN, 0);
            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height,hst);

            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Pixels are stored row by row. With width 200, the module at x=3, y=2 lands at index
            // 2*200+3 = 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // A set module becomes opaque black and an unset one becomes opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                         pixels[y * width + x] = 0xffffffff;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


}
