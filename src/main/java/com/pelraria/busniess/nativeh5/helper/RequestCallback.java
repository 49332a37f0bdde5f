package com.pelraria.busniess.nativeh5.helper;

/**
 * The answer of an H5 request made natively: a ready "javascript:..." text for the page.
 */
public interface RequestCallback {
    void onResult(String payload);
}
