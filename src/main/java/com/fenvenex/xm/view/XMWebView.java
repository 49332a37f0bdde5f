package com.fenvenex.xm.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The landing page's web view.
 */
public class XMWebView extends WebView {

    public XMWebView(Context context) {
        super(context);
    }

    /** Pages run their scripts and may open windows; zoom stays off. */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
    }
}
