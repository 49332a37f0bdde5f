package com.fenvenex.shadow.base;

/**
 * Stand-in: the reply object of the SDK's HTTP library (com.mooc.network, a renamed Volley that
 * keeps its Response and error types in this package). A reply holds either the parsed result or
 * the error.
 */
public class NetResponse<T> {
    public final T result;
    public final VAdError error;

    public NetResponse(T result, VAdError error) {
        this.result = result;
        this.error = error;
    }

    /** Gets each reply of a request on the main thread. */
    public interface ResponseListener<T> {
        void onResponse(NetResponse<T> response);

        void onErrorResponse(NetResponse<T> response);
    }
}
