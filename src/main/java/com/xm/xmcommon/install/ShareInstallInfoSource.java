package com.xm.xmcommon.install;

/**
 * The log settings an app may give AppConfig; the SDK reads none of them yet.
 */
public interface ShareInstallInfoSource {
}
