package com.pelraria.business.update.bean;

/**
 * The update server's answer: code 0 with the latest release (empty when the app is current).
 */
public class CheckInfo {

    private int code;
    private OtaInfo data;

    public int getCode() {
        return code;
    }

    public OtaInfo getData() {
        return data;
    }
}
