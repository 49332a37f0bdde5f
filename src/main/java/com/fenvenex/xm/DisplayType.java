package com.fenvenex.xm;

/**
 * How an ad's material is laid out, as set by AdItem.parse: nothing, one large image, three small
 * images, one small image, or a video.
 */
public class DisplayType {
    public static final int NONE = 0;
    public static final int LARGE_IMAGE = 1;
    public static final int THREE_IMAGES = 2;
    public static final int SINGLE_IMAGE = 3;
    public static final int VIDEO = 4;
}
