/*
 * OkHttp interceptor that rebuilds each outgoing request with a Content-Encoding: gzip header,
 * replacing any existing value, before passing it down the chain.
 */
package com.xm.xmcommon.business.http.gzip;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                .header("Content-Encoding", "gzip")
                .build());
    }
}
