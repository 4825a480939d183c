/*
 * Retrofit interface for the main API. It also defines base URLs: one from the request address,
 * and vote, spend and review hosts built from the site domain.
 */
package com.solviro.reader.net;

import com.solviro.reader.util.constant.Constants;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseApiService {

    /**
     * 地址基路径
     */
    String BASE_URL = Constants.ANDROID_REQUEST_URL + '/';

    String BASE_URL_VOTE = "http://vote." + Constants.SITE_DOMAIN + "/";

    String BASE_URL_DONATE = "http://spend." + Constants.SITE_DOMAIN + "/";

    String BASE_URL_REVIEW = "http://review." + Constants.SITE_DOMAIN + "/";


    /**
     * The params go into the query string, not the body, and the raw response body is returned
     * undecoded.
     */
    @POST
    Observable<ResponseBody> post(@Url String url, @QueryMap Map<String,Object> params);


    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String,Object> params);

    /**
     * Relative path, resolved against the Retrofit base URL; start and count page through the
     * results.
     */
    @GET("book/search")
    Observable<TestBook> getSearchBook(@Query("q") String name,@Query("tag") String tag,
                                       @Query("start") int start,@Query("count") int count);

}
