package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;

import java.nio.charset.StandardCharsets;

/** Stand-in for com.mooc.network (a renamed Volley): a request whose reply is the body as text. */
public class StringRequest extends Request<String> {
    public StringRequest(int method, String url, NetResponse.ResponseListener<String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String parseResult(HttpResponse response) {
        return new String(response.getContent(), StandardCharsets.UTF_8);
    }
}
