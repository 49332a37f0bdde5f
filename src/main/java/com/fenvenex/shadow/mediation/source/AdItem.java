package com.fenvenex.shadow.mediation.source;

/**
 * One image of an ad: its URL and size (0 when unknown), or a local drawable.
 */
public class AdItem {
    private final String url;
    private final int width;
    private final int height;
    private int resId;

    public AdItem(String url) {
        this(url, 0, 0);
    }

    public AdItem(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A local drawable shown instead of the URL when above 0.
     */
    public int getResId() {
        return resId;
    }
}
