package com.mooc.network.core;

import android.content.Context;

import com.fenvenex.shadow.base.VAdError;
import com.mooc.network.toolbox.BaseHttpStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for com.mooc.network (a renamed Volley): the request queue. Requests run on a small
 * pool of worker threads; each goes through the given transport, or through okhttp when there is
 * none, and its reply reaches the request's listener on the main thread.
 */
public class RequestClient {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    private static final OkHttpClient OK_HTTP = new OkHttpClient();

    private final BaseHttpStack stack;

    protected RequestClient(BaseHttpStack stack) {
        this.stack = stack;
    }

    public static RequestClient create(Context context, BaseHttpStack stack) {
        return new RequestClient(stack);
    }

    public void add(final Request<?> request) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(Request<T> request) {
        T result;
        try {
            HttpResponse response = stack != null
                    ? stack.performRequest(request, new HashMap<String, String>())
                    : send(request);
            int status = response.getStatusCode();
            if (status < 200 || status > 299) {
                throw new VAdError("HTTP " + status + " from " + request.getUrl());
            }
            result = request.parseResult(response);
        } catch (VAdError error) {
            request.deliver(null, error);
            return;
        } catch (Exception e) {
            request.deliver(null, new VAdError(e));
            return;
        }
        request.deliver(result, null);
    }

    private static HttpResponse send(Request<?> request) throws Exception {
        int method = request.getMethod();
        RequestBody body = null;
        if (method == 1 || method == 2) {
            FormBody.Builder form = new FormBody.Builder();
            Map<String, String> params = request.formParams();
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (p.getKey() == null || p.getValue() == null) {
                        throw new VAdError("getParams() returned a null key or value: " + p.getKey());
                    }
                    form.add(p.getKey(), p.getValue());
                }
            }
            body = form.build();
        }
        String[] names = {"GET", "POST", "PUT", "DELETE"};
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl())
                .method(names[method], body);
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
            }
        }
        long timeout = request.timeoutMs();
        OkHttpClient client = OK_HTTP.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(builder.build()).execute()) {
            Map<String, String> replyHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> h : response.headers().toMultimap().entrySet()) {
                replyHeaders.put(h.getKey(), h.getValue().get(0));
            }
            return new HttpResponse(response.code(), replyHeaders, response.body().bytes());
        }
    }
}
