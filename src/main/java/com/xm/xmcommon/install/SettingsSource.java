package com.xm.xmcommon.install;

/**
 * The network settings an app gives AppConfig.Builder.withNetConfig; the SDK reads none of them yet.
 */
public interface SettingsSource {
}
