package com.pelraria.lib.push;

/**
 * The result of registering for push: which vendor's push took the device, and its token.
 */
public class PushBean {
    private String vendor;
    private String token;

    public PushBean(String vendor, String token) {
        this.vendor = vendor;
        this.token = token;
    }

    public boolean isHwSucc() {
        return "huawei".equals(vendor);
    }

    public boolean isMiSucc() {
        return "xiaomi".equals(vendor);
    }

    public boolean isOppoSucc() {
        return "oppo".equals(vendor);
    }

    public boolean isVivoSucc() {
        return "vivo".equals(vendor);
    }

    public String getToken() {
        return token;
    }
}
