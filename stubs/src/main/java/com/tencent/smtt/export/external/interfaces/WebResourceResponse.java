package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * Stand-in for X5 (Tencent's web renderer; can't be had): a response the app gives the web view
 * for a request, handed on to Android's own.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
