/*
 * Declares Retrofit endpoints whose full URL is supplied per call. Each method sends either a GET
 * with query parameters or a form-encoded POST with fields, and returns a Retrofit Call or an
 * RxJava Observable. HttpClient uses the Call variants getCall and postForm.
 */
package com.pelraria.business.network;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;

public interface ApiService {
    @GET
    Call<ResponseBody> getRawResponse(@Url String url);

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<String> postFormRx(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<String> getCall(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<Response<String>> postForResponse(@Url String url, @FieldMap Map<String, String> params);
}
