package com.xm.xmcommon.business.http;

/**
 * The outcome of an HttpClient call, on the main thread (an empty URL fails on the caller's).
 */
public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(String message);
}
