/*
 * Sends encrypted GET or form POST requests and reports the outcome to an HttpCallback. Every
 * public entry point funnels into requestWithRetry. That method merges the common parameters into
 * the caller's map and encrypts them by type. It then picks a service built with a custom duration
 * or the default one, enqueues the call, and reports either the body or a failure message. Retries
 * happen only when retryCount is above zero, by enqueuing a clone of the failed call.
 */
package com.pelraria.business.network;

import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.encrypt.AppSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    public static void post(String url, HttpCallback callback) {
        postJava(url, new HashMap<>(), callback);
    }

    public static void postPhp(String url, Map<String, String> params, HttpCallback callback) {
        request("POST", url, params, "encrypt_type_php", callback);
    }

    public static void postPhpWithDuration(String url, Map<String, String> params, int duration, final HttpCallback callback) {
        // Retries stay at zero here; a duration above zero selects a service built by
        // ServiceFactory.create with that value.
        requestWithRetry("POST", url, params, "encrypt_type_php", 0, duration, callback);
    }

    public static void postJava(String url, Map<String, String> params, HttpCallback callback) {
        request("POST", url, params, "encrypt_type_java", callback);
    }

    public static void request(String httpType, String url, Map<String, String> params, String encryptType, HttpCallback callback) {
        requestWithRetry(httpType, url, params, encryptType, 0, 0, callback);
    }

    public static void requestWithRetry(String httpType, String url, Map<String, String> params, String encryptType, final int retryCount, int duration, final HttpCallback callback) {
        // A one-element array lets the anonymous callback count failures across cloned calls,
        // since captured locals must be effectively final.
        final int[] time = {0};
        if (params == null) {
            params = new HashMap<>();
        }
        // The caller's map is changed in place. Common parameters overwrite same-named caller
        // keys, and for the php type the map is then cleared and refilled.
        params.putAll(AppCommonParams.getCommonParams());
        // Php encryption collapses everything into one field named params. Java encryption
        // replaces the map with the one VindaCrypto returns. Any other type, including null, sends
        // the map as it stands.
        if ("encrypt_type_php".equals(encryptType)) {
            String content = null;
            content = AppSettings.encryptPhpMap(params);
            params.clear();
            params.put("params", content);
        } else if ("encrypt_type_java".equals(encryptType)) {
            params = AppSettings.encryptJavaMap(params);
        }

        ApiService service = null;
        if (duration > 0) {
            service = ServiceFactory.create(ApiService.class, duration);
        } else {
            service = ServiceFactory.createDefault(ApiService.class);
        }

        Call<String> call = null;
        // Any method string other than exactly "GET" is sent as a form POST.
        if ("GET".equals(httpType)) {
            call = service.getCall(url, params);
        } else {
            call = service.postForm(url, params);
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    // A response without a body, including an HTTP error response whose body is
                    // null, is reported as a failure with an empty message.
                    if (response != null && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With retryCount 0, the first transport failure goes straight to the callback
                // with the throwable's message.
                if (retryCount > 0) {
                    time[0]++;
                    // With retryCount N, failures 1 to N re-enqueue call.clone(), and failure N+1
                    // is passed to the callback.
                    if (time[0] <= retryCount) {
                        call.clone().enqueue(this);
                    } else {
                        if (callback != null) {
                            callback.onFailure(t.getMessage());
                        }
                    }


                } else {
                    if (callback != null) {
                        callback.onFailure(t.getMessage());
                    }
                }

            }
        });
    }
}
