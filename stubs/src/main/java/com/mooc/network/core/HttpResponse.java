package com.mooc.network.core;

import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): what a transport ({@link
 * com.mooc.network.toolbox.BaseHttpStack}) got back for one request.
 */
public class HttpResponse {
    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] content;

    public HttpResponse(int statusCode, Map<String, String> headers, byte[] content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getContent() {
        return content;
    }
}
