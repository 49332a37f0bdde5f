package com.tencent.tinker.loader.shareutil;

/**
 * Stand-in for Tinker: its patch check results and flags.
 */
public class ShareConstants {
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_NOTEXIST = -2;
    public static final int TINKER_ENABLE_ALL = 0x0F;
}
