package com.bytedance.sdk.openadsdk;

/** Stand-in for a CSJ ad image (see {@link TTAdSdk}): its URL on the server and its size. */
public class TTImage {
    private final String url;
    private final int width;
    private final int height;

    TTImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
