/*
 * Generic Retrofit endpoints that take a full or relative URL and emit the response as a String,
 * covering query, form, raw-body and multipart requests.
 */
package com.solviro.reader.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> maps);


    /**
     * Sends the fields URL-encoded in the request body.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> fields);




    @POST()
    Observable<String> postData(@Url String url, @Body RequestBody info);


    @POST()
    Observable<String> postFile(@Url String url, @Body MultipartBody parts);

}
