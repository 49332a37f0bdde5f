package com.tencent.tinker.lib.service;

/**
 * Stand-in for Tinker: how applying a patch went.
 */
public class PatchResult {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
}
