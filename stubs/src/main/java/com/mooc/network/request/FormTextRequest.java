package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;

import java.util.Map;

/** Stand-in for com.mooc.network (a renamed Volley): {@link ParamStringRequest} under another name. */
public class FormTextRequest extends ParamStringRequest {
    public FormTextRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                           NetResponse.ResponseListener<String> listener) {
        super(method, url, params, headers, listener);
    }
}
