package com.pelraria.busniess.nativeh5.dsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The H5 page's way into a bridge object (NativeJsBridge): added to the web view as
 * "_dsbridge", the page calls _dsbridge.call(methodName, messageJson). The bridge method of that
 * name (one marked @JavascriptInterface, taking the message as a JSONObject and, when it has a
 * second parameter, the way back) runs on the main thread; its answers, "javascript:..." texts,
 * are loaded into the page.
 */
public class JsBridgeDispatcher {

    public static final String NAME = "_dsbridge";

    private final Object bridge;
    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsBridgeDispatcher(Object bridge, WebView webView) {
        this.bridge = bridge;
        this.webView = webView;
    }

    /** Adds the dispatcher to the web view under its name. */
    public void attach() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, NAME);
    }

    /** False when the bridge has no such method or the message is no JSON object. */
    @JavascriptInterface
    public boolean call(String methodName, String messageJson) {
        final Method method = find(methodName);
        final JSONObject message;
        try {
            message = messageJson == null || messageJson.isEmpty() ? new JSONObject() : new JSONObject(messageJson);
        } catch (Exception e) {
            return false;
        }
        if (method == null) {
            return false;
        }
        main.post(() -> invoke(method, message));
        return true;
    }

    private Method find(String name) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterTypes().length >= 1
                    && method.getParameterTypes()[0] == JSONObject.class) {
                return method;
            }
        }
        return null;
    }

    private void invoke(Method method, JSONObject message) {
        JsBridgeCallback<String> back = js -> {
            if (js != null) {
                main.post(() -> webView.loadUrl(js));
            }
        };
        try {
            if (method.getParameterTypes().length == 1) {
                method.invoke(bridge, message);
            } else {
                method.invoke(bridge, message, back);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
