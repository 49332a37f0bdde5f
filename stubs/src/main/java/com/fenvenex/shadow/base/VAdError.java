package com.fenvenex.shadow.base;

/**
 * Stand-in: the error type of the SDK's HTTP library (com.mooc.network, a renamed Volley), set on a
 * failed reply: a transport failure or an HTTP status outside 2xx.
 */
public class VAdError extends Exception {
    public VAdError(String message) {
        super(message);
    }

    public VAdError(Throwable cause) {
        super(cause);
    }
}
