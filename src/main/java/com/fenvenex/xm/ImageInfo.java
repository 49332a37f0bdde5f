package com.fenvenex.xm;

import org.json.JSONObject;

/**
 * One ad image: its URL and pixel size, from an entry of "lbimg" or "miniimg".
 */
public class ImageInfo {
    private String url;
    private int width;
    private int height;

    /**
     * A null object gives an image with no URL; missing sizes are 0.
     */
    public static ImageInfo parse(JSONObject json) {
        ImageInfo info = new ImageInfo();
        if (json != null) {
            info.url = json.optString("url");
            info.width = json.optInt("width");
            info.height = json.optInt("height");
        }
        return info;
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
}
