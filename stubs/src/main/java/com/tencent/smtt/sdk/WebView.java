package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for X5's web view: Android's own web view.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
