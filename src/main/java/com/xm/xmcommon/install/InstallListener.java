package com.xm.xmcommon.install;

/**
 * Told once, on the first open, when the anti-fraud SDK has its device id.
 */
public interface InstallListener {
    void onInstalled();
}
