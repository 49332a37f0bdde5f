package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * The way back to the H5 page of one bridge call: the host runs each answer, a ready
 * "javascript:callback(...)" text, in the page's web view.
 */
public interface JsBridgeCallback<T> {
    void onResult(String js);
}
