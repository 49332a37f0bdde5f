package com.mooc.network.b;

import com.fenvenex.shadow.base.NetResponse;
import com.mooc.network.request.ParamStringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): under its short name, a text request with its
 * form fields given up front and no extra headers.
 */
public class f extends ParamStringRequest {
    public f(int method, String url, Map<String, String> params, NetResponse.ResponseListener<String> listener) {
        super(method, url, params, Collections.<String, String>emptyMap(), listener);
    }
}
