package com.pelraria.business.network;

/**
 * The outcome of one HttpClient request: the raw reply body, or a failure message (may be
 * empty or null).
 */
public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
