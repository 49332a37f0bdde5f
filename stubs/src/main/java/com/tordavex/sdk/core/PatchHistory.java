package com.tordavex.sdk.core;

/**
 * Stand-in for the TinkerPatch SDK (renamed): the last patch tried (its md5, "" for none) and
 * how often it was tried.
 */
public class PatchHistory {

    private static final PatchHistory instance = new PatchHistory();

    private String patchMd5 = "";
    private int patchCount;

    public static PatchHistory getInstance() {
        return instance;
    }

    public int getPatchCount() {
        return patchCount;
    }

    public String getPatchMd5() {
        return patchMd5;
    }
}
