package com.pelraria.business.network;

import com.pelraria.lib.retrofit2.Call;
import com.pelraria.lib.retrofit2.Response;
import com.pelraria.lib.retrofit2.http.FieldMap;
import com.pelraria.lib.retrofit2.http.FormUrlEncoded;
import com.pelraria.lib.retrofit2.http.GET;
import com.pelraria.lib.retrofit2.http.POST;
import com.pelraria.lib.retrofit2.http.QueryMap;
import com.pelraria.lib.retrofit2.http.Url;

import java.util.Map;

import okhttp3.ab;

public interface ApiService {
    @GET
    Call<ab> getRawResponse(@Url String url);

    @GET
    rx.b_2<String> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    rx.b_2<String> postFormRx(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<String> getCall(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    rx.b_2<Response<String>> postForResponse(@Url String url, @FieldMap Map<String, String> params);
}
