/*
 * Sends asynchronous HTTP requests through two shared OkHttp clients, each with 15-second connect
 * and read timeouts, and reports results to a ResponseCallback. request turns an HttpRequest into
 * a GET with query parameters or a form POST. It can encrypt the parameters first and decrypt the
 * body afterwards, and on I/O failure it re-enqueues the same request up to the configured retry
 * count. postGzip sends a raw string gzip-compressed, without retries, through the second client,
 * whose interceptor adds the Content-Encoding header. Network results go through notifySuccess or
 * notifyFailure, which post to the main thread; only the empty-input checks call back directly.
 */
package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.business.crypto.Encryptor;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * 基于 OkHttp 的网络访问组件，支持普通请求与 gzip 压缩的 POST 请求。
 * 回调结果会切换到主线程返回。
 */
public class HttpClient {

    /**
     * Bound to the main looper when the class loads, so posts from OkHttp worker threads run the
     * callbacks on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Client used by request; it has no interceptor, so its requests carry only the headers added
     * per call.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Used only by postGzip; GzipInterceptor stamps Content-Encoding: gzip on every request sent
     * through it, and keeping this client separate means plain requests never get that header.
     */
    private static OkHttpClient gzipClient = new OkHttpClient.Builder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .addInterceptor(new com.xm.xmcommon.business.http.gzip.GzipInterceptor())
            .build();

    /**
     * 异步 GET/POST 请求入口，失败时按配置的次数重试。
     */
    public static void request(HttpRequest builder, ResponseCallback callback) {
        // Any exception while building the request, such as a URL OkHttp cannot accept, lands in
        // the catch at the end and is reported through notifyFailure.
        try {
            // One-element array so the anonymous Callback can increment a counter shared by all
            // retries of this one call; a plain local int could not be modified from inside it.
            final int[] count = {0};

            String url = builder.getUrl();
            String method = builder.getMethod();
            int retryCount = builder.getRetryCount();
            Map<String, String> paramMap = builder.getParams();

            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            // Validation failures here invoke the callback directly on the caller's thread instead
            // of posting to the main handler.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            // 如需加密则先对参数做加密处理
            if (builder.isEncryptParams()) {
                // The encrypted map replaces the original, so the query string or form body
                // carries whatever keys and values CipherUtil returns.
                paramMap = Encryptor.encryptParams(paramMap);
            }

            Request.Builder requestBuilder;

            // The comparison is case-sensitive: only the exact lowercase "get" builds a GET, and
            // anything else, including null or "GET", is sent as a form POST.
            if ("get".equals(method)) {
                // 拼接 GET 请求参数
                HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
                // If HttpUrl.parse rejected the URL it returned null and newBuilder threw, so this
                // loop only runs for a parseable URL; null values are sent as empty strings and
                // null keys are skipped.
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        httpBuilder.addQueryParameter(key, value);
                    }
                }

                requestBuilder = new Request.Builder()
                        .url(httpBuilder.build())
                        .get();
            } else {
                // POST 使用表单提交
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                // Same null handling as the GET branch: null values become empty strings and null
                // keys are dropped.
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        formBodyBuilder.add(key, value);
                    }
                }
                FormBody formBody = formBodyBuilder.build();

                requestBuilder = new Request.Builder()
                        .url(url)
                        .post(formBody);
            }

            // Custom headers apply to both GET and POST and are added after the method is chosen;
            // null header values become empty strings.
            Map<String, String> headers = builder.getHeaders();
            // 追加自定义 header
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    String key = header.getKey();
                    String value = header.getValue() == null ? "" : header.getValue();
                    if (key != null) {
                        requestBuilder.addHeader(key, value);
                    }
                }
            }

            // Built once and kept final so the retry path can enqueue the identical request again.
            final Request okRequest = requestBuilder.build();

            client.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Worked example with retryCount 2: the first failure makes count 1 and
                    // retries, the second makes it 2 and retries, the third makes it 3, which
                    // exceeds 2, so the failure is reported after three attempts in total; a
                    // retryCount of 0 or less reports the first failure.
                    if (retryCount > 0) {
                        count[0]++;
                        if (count[0] <= retryCount) {
                            // Re-enqueues with this same callback instance, so the counter keeps
                            // accumulating and a later success still arrives in onResponse.
                            client.newCall(okRequest).enqueue(this);
                            return;
                        }
                    }

                    notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // A null response or body, or an unsuccessful status, is reported as a server
                    // error, never as a success.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it, so only the failure branch
                        // needs an explicit close.
                        String responseData = response.body().string();
                        // 按配置解密响应内容
                        if (builder.isDecryptResponse()) {
                            // Decryption runs on the OkHttp thread before posting, so the callback
                            // receives the decrypted text.
                            responseData = Encryptor.decrypt(responseData);
                        }

                        notifySuccess(callback, responseData);
                    } else {
                        if (response != null) {
                            response.close();
                        }
                        notifyFailure(callback, "服务器异常");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // getMessage() can be null, for example for a NullPointerException, and onFailure then
            // receives null.
            notifyFailure(callback, e.getMessage());
        }
    }

    /**
     * 以 gzip 压缩方式发送内容，不附加自定义 header。
     */
    public static void postContent(String url, String content, ResponseCallback callback) {
        // Equivalent to postGzip with no extra headers.
        postGzip(url, content, null, callback);
    }

    /**
     * 以 gzip 压缩方式发送字符串内容的 POST 请求。
     */
    public static void postGzip(String url, final String content, Map<String, String> headerMap, ResponseCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            // Empty or null content is rejected up front, again with a direct callback, so writeTo
            // never compresses an empty payload.
            if (TextUtils.isEmpty(content)) {
                if (callback != null) {
                    callback.onFailure("content不能为空");
                }
                return;
            }

            // 将业务内容使用 gzip 封装写入
            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    // The declared type stays form-urlencoded; the compression is signalled only
                    // by the Content-Encoding header that GzipInterceptor adds.
                    return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                    DataOutputStream dataOutputStream = new DataOutputStream(bufferedSink.outputStream());
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(dataOutputStream);

                    gzipOutputStream.write(content.getBytes());

                    gzipOutputStream.flush();
                    // Closing the gzip stream finishes compression and writes the gzip trailer;
                    // without it the server would receive a truncated stream.
                    gzipOutputStream.close();
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
            };

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);

            // 按需追加自定义 header
            if (headerMap != null && !headerMap.isEmpty()) {
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    String key = header.getKey();
                    String value = header.getValue() == null ? "" : header.getValue();
                    if (key != null) {
                        builder.addHeader(key, value);
                    }
                }
            }

            final Request okRequest = builder.build();

            gzipClient.newCall(okRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // gzip 请求不重试，失败直接回调
                            notifyFailure(callback, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // Unlike request, the body is passed to the callback as-is, with no
                            // decryption option.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                String responseData = response.body().string();
                                notifySuccess(callback, responseData);
                            } else {
                                if (response != null) {
                                    response.close();
                                }
                                notifyFailure(callback, "服务器异常");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage());
        }
    }

    /**
     * Returns quietly when callback is null; otherwise posts to the main handler, so onSuccess
     * runs on the main thread even though OkHttp calls onResponse on a background thread.
     */
    private static void notifySuccess(ResponseCallback callback, final String result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Error counterpart of notifySuccess; the message may be null when it comes from an exception
     * that has none.
     */
    private static void notifyFailure(ResponseCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
