package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;

/** Stand-in for com.mooc.network (a renamed Volley): {@link StringRequest} under another name. */
public class TextRequest extends StringRequest {
    public TextRequest(int method, String url, NetResponse.ResponseListener<String> listener) {
        super(method, url, listener);
    }
}
