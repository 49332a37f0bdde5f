package com.fenvenex.xm.ad;

/**
 * An ad of the own ad SDK.
 */
public abstract class AdBase {
    /**
     * Where a click leads: the app's download URL, else the landing page.
     */
    public abstract String getClickTarget();

    /**
     * Where the downloaded app is kept.
     */
    public abstract String getCachedPath();

    /**
     * Package name of the advertised app.
     */
    public abstract String getPackageName();
}
