package com.fenvenex.xm;

/**
 * Material types an ad offers to the mediation layer (NativeAd.getMaterialType).
 */
public class AdType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_STREAM = 4;
}
