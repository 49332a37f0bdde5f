package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * What HttpClient.request sends: a GET with a query string or a form POST (the default), the
 * params optionally encrypted, the reply optionally decrypted, and retries after network failures.
 */
public class HttpRequest {

    private String url;
    private String method = "post";
    private int retryCount;
    private Map<String, String> params;
    private Map<String, String> headers;
    private boolean encryptParams;
    private boolean decryptResponse;

    private HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * "get" or "post", lower case as HttpClient compares it.
     */
    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEncryptParams() {
        return encryptParams;
    }

    public boolean isDecryptResponse() {
        return decryptResponse;
    }

    public static class Builder {
        private final HttpRequest request = new HttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder get() {
            request.method = "get";
            return this;
        }

        public Builder post() {
            request.method = "post";
            return this;
        }

        public Builder params(Map<String, String> params) {
            request.params = params;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder retry(int count) {
            request.retryCount = count;
            return this;
        }

        public Builder encryptParams() {
            request.encryptParams = true;
            return this;
        }

        public Builder decryptResponse() {
            request.decryptResponse = true;
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }
}
