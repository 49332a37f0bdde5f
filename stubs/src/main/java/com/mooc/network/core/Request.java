package com.mooc.network.core;

import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.VAdError;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): one HTTP request. Method 0 is GET, 1 POST, 2
 * PUT, 3 DELETE; POST and PUT send {@link #getParams()} as a form. The reply is parsed by the
 * subclass and handed to the listener on the main thread.
 */
public abstract class Request<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int method;
    private final String url;
    private final NetResponse.ResponseListener<T> listener;
    private e retryPolicy = new e();

    public Request(int method, String url, NetResponse.ResponseListener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The form fields of a POST or PUT; null sends an empty form. */
    protected Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** The body of a POST or PUT: its form, urlencoded in UTF-8; null for the other methods. */
    public byte[] getBody() {
        if (method != 1 && method != 2) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(java.net.URLEncoder.encode(p.getKey(), java.nio.charset.StandardCharsets.UTF_8))
                        .append('=')
                        .append(java.net.URLEncoder.encode(p.getValue(), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The timeout of the request, in milliseconds. */
    public int getTimeoutMs() {
        return retryPolicy.a();
    }

    /** Sets the retry policy, whose {@code a()} is the timeout in milliseconds. */
    public void a(e policy) {
        retryPolicy = policy;
    }

    int timeoutMs() {
        return retryPolicy.a();
    }

    Map<String, String> formParams() {
        return getParams();
    }

    /** Turns a 2xx reply into the result. */
    protected abstract T parseResult(HttpResponse response) throws Exception;

    void deliver(final T result, final VAdError error) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                NetResponse<T> response = new NetResponse<>(result, error);
                if (error == null) {
                    listener.onResponse(response);
                } else {
                    listener.onErrorResponse(response);
                }
            }
        });
    }
}
