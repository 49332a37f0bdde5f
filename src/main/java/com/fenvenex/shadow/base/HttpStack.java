/*
 * Narrows the network library's BaseHttpStack to one request method that takes the request plus
 * extra headers and may throw IOException or VAdError.
 */
package com.fenvenex.shadow.base;

import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;

import java.io.IOException;
import java.util.Map;

public interface HttpStack extends com.mooc.network.toolbox.BaseHttpStack {

  HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException, VAdError;
}
