package com.qq.e.comm.util;

/** Stand-in for a GDT ad error (see {@code GDTADManager}): the server's or the network's code and message. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
