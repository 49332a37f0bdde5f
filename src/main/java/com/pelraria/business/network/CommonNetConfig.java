package com.pelraria.business.network;

import com.xm.xmcommon.install.SettingsSource;

/**
 * The app's network settings for the common SDK (AppConfig.Builder.withNetConfig); the SDK asks
 * for none of them yet.
 */
public class CommonNetConfig implements SettingsSource {
}
