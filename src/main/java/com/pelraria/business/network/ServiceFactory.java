package com.pelraria.business.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services whose replies are plain strings (or rx Observables of them). Every
 * service method takes its full URL through @Url; the base URL is only a placeholder.
 */
public class ServiceFactory {

    private static final int DEFAULT_TIMEOUT_SECONDS = 15;
    private static Retrofit defaultRetrofit;

    public static synchronized <T> T createDefault(Class<T> service) {
        if (defaultRetrofit == null) {
            defaultRetrofit = build(DEFAULT_TIMEOUT_SECONDS);
        }
        return defaultRetrofit.create(service);
    }

    /** A service whose connect, read and write timeouts are duration seconds each. */
    public static <T> T create(Class<T> service, int duration) {
        return build(duration).create(service);
    }

    private static Retrofit build(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
