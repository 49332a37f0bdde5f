package com.mooc.network.toolbox;

import com.fenvenex.shadow.base.VAdError;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for com.mooc.network (a renamed Volley): the transport a request queue may be given
 * (the SDK's HttpStack is one); without one the queue sends through okhttp.
 */
public interface BaseHttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException, VAdError;
}
