package com.pelraria.business.app.account.config;

/**
 * The app's ids (and the WeChat secret) at the QQ and WeChat open platforms.
 */
public class AccountConfig {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** The secret WXEntryActivity sends with the auth code to get the WeChat access token. */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
