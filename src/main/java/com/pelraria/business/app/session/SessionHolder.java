package com.pelraria.business.app.session;

/**
 * The H5 bridge's hold on a page session; the bridge only keeps or drops one (no member of it is
 * used).
 */
public class SessionHolder {
}
