/*
 * Extends the native ad wrapper as an AdExtension and keeps the shared DelegatingHostEnvironment
 * instance as its HostEnvironment settings.
 */
package com.fenvenex.xm.wrapper;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.xm.AdExtension;
import com.fenvenex.xm.ad.AdBase;

public class SettingsAdWrapper extends NativeAdWrapper implements AdExtension {

    private HostEnvironment settings;

    public SettingsAdWrapper(AdBase ad) {
        super(ad);
        this.settings = DelegatingHostEnvironment.getInstance();
    }

}
