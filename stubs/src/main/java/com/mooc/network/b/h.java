package com.mooc.network.b;

import com.fenvenex.shadow.base.NetResponse;
import com.mooc.network.request.StringRequest;

import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): {@link StringRequest} under its short name,
 * whose form fields come from {@code b()}.
 */
public class h extends StringRequest {
    public h(int method, String url, NetResponse.ResponseListener<String> listener) {
        super(method, url, listener);
    }

    protected Map<String, String> b() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return b();
    }
}
