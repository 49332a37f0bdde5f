package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;

import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): a text request that carries its form fields
 * and headers from the start.
 */
public class ParamStringRequest extends StringRequest {
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public ParamStringRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                              NetResponse.ResponseListener<String> listener) {
        super(method, url, listener);
        this.params = params;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
