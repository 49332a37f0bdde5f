package com.pelraria.common.bean;

import android.graphics.Bitmap;

/**
 * One invite picture to share: the background (waterBitmap, freed once composed), the inviter's
 * avatar (headerBitmap), the composed picture (shareBitmap) and its texts.
 */
public class ShareDataBean {
    private Bitmap waterBitmap;
    private Bitmap headerBitmap;
    private Bitmap shareBitmap;
    private String title;
    private String subTitle;

    public Bitmap getWaterBitmap() {
        return waterBitmap;
    }

    public void setWaterBitmap(Bitmap waterBitmap) {
        this.waterBitmap = waterBitmap;
    }

    public Bitmap getHeaderBitmap() {
        return headerBitmap;
    }

    public void setHeaderBitmap(Bitmap headerBitmap) {
        this.headerBitmap = headerBitmap;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
