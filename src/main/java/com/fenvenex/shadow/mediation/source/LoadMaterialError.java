package com.fenvenex.shadow.mediation.source;

/**
 * Why a load failed: 2 config off, 3 empty config, 4 timeout, 6 empty result, 7 no loader, 8 slot
 * type mismatch, 90002 all failed, or the platform's own code.
 */
public class LoadMaterialError {
    private final int code;
    private final String message;
    private final Object platformError;

    public LoadMaterialError(int code, String message) {
        this(code, message, null);
    }

    public LoadMaterialError(int code, String message, Object platformError) {
        this.code = code;
        this.message = message;
        this.platformError = platformError;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
