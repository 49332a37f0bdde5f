package com.qq.e.ads.cfg;

/** Stand-in for where a GDT ad's landing page opens (see {@code GDTADManager}): in the SDK's own browser. */
public enum BrowserType {
    Inner
}
