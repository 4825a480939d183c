/*
 * Builds and caches Retrofit instances for the app's servers, on top of OkHttp clients that share
 * one disk cache. The constructor creates the cache, a default client and the shared Gson and
 * RxJava2 factories. It then registers a Retrofit for the default request address. Clients are
 * cached per cache type and Retrofits per URL string, while the getNewRetrofit methods bypass both
 * caches. A cache type above zero adds a CacheInterceptor to the client.
 */
package com.solviro.reader.net;

import android.util.SparseArray;

import com.google.gson.GsonBuilder;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.net.interceptor.CacheInterceptor;
import com.solviro.reader.util.constant.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCacheHelper {

    // 设置缓存时间 1分钟
    private static final int MAX_AGE = 60;
    // 设置网络不可用时的缓存时间
    private static final int MAX_STALE = 60;
    //缓存空间大小
    private static final long CACHE_SIZE = 1024 * 1024 * 10;//10m
    //缓存空间名字
    private static final String CACHE_NAME = "OKHttp_cache";

    private static RetrofitCacheHelper instance = null;
    private Cache cache;
    private SparseArray<OkHttpClient> okHttpMap;
    private GsonConverterFactory gsonConverterFactory;
    private RxJava2CallAdapterFactory rxJava2CallAdapterFactory;
    private File cacheDirectory;
    private Map<String, Retrofit> retrofitMap;

    public RetrofitCacheHelper() {
        init();
    }

    /**
     * Checks again inside the class lock, so concurrent first calls create only one instance.
     */
    public static RetrofitCacheHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitCacheHelper.class) {
                if (instance == null) {
                    instance = new RetrofitCacheHelper();
                }
            }
        }
        return instance;
    }

    private void init() {
        okHttpMap = new SparseArray<>();
        //设置缓存空间，路径位于用户SD卡目录下
        cacheDirectory = new File(ReaderApplication.getInstance().getUserSdCardPath(),CACHE_NAME);
        // Holds at most 1024 * 1024 * 10 = 10,485,760 bytes; every client built here points at
        // this same cache.
        cache = new Cache(cacheDirectory,CACHE_SIZE);

        getOkHttpClient();

        // Both factories must exist before the Retrofit registered below is built, since every
        // Retrofit built here is given them.
        gsonConverterFactory = GsonConverterFactory.create(
                new GsonBuilder()
                        .create()
        );
        rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create();
        retrofitMap = new HashMap<>();

        //简化使用
        retrofitMap.put(Constants.ANDROID_REQUEST_URL,getRetrofitNewInstance(Constants.ANDROID_REQUEST_URL));
    }

    private void getOkHttpClient() {
        getOkHttpClient(0);
    }

    private OkHttpClient getOkHttpClient(int cacheType){
        // SparseArray keyed by cache type: the first request for a type builds its client, and
        // later ones reuse it.
        OkHttpClient okHttpClient = okHttpMap.get(cacheType);
        if (okHttpClient == null) {
            okHttpClient = getOkHttpClientNewInstance(cacheType);
            okHttpMap.put(cacheType,okHttpClient);
        }

        return okHttpClient;
    }

    private OkHttpClient getOkHttpClientNewInstance(int cacheType) {
        OkHttpClient.Builder builder
                = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cache(cache);
        // Types zero and below get no interceptor and rely on OkHttp's standard cache handling.
        // The same interceptor object is added at both the application and the network stage.
        if (cacheType > 0) {

            CacheInterceptor cacheInterceptor = new CacheInterceptor(cacheType);
            builder.addNetworkInterceptor(cacheInterceptor);
            builder.addInterceptor(cacheInterceptor);
        }
                return builder.build();
    }

    private Retrofit getRetrofitNewInstance(String srvUrl) {
        return getRetrofitNewInstance(srvUrl,0);
    }

    private Retrofit getRetrofitNewInstance(String srvUrl,
                                            int cacheType) {

        return getRetrofitNewInstance(srvUrl,cacheType, getOkHttpClient(cacheType));
    }

    private Retrofit getRetrofitNewInstance(String srvUrl, int cacheType,
                                            OkHttpClient okHttpClient) {
        // Retrofit rejects a base URL without a trailing slash, so one is appended; for example,
        // ".../api" becomes ".../api/".
        if (!srvUrl.endsWith("/")) {
            srvUrl += '/';
        }
        return new Retrofit.Builder()
                .baseUrl(srvUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .build();
    }


    public Retrofit getRetrofit(){
        return getRetrofit(0);
    }
    public Retrofit getRetrofit(int cacheType){
        return getRetrofit(Constants.ANDROID_REQUEST_URL,cacheType);
    }

    public Retrofit getRetrofit(String srvUrl){
        return getRetrofit(srvUrl,0);
    }
    public Retrofit getRetrofit(String srvUrl, int cacheType){
        // The map is keyed by the URL as passed, so cacheType only counts when a URL is first
        // seen. For instance, getRetrofit(1) returns the type-0 instance registered in init. A URL
        // with and without a trailing slash gets separate entries.
        Retrofit retrofit = retrofitMap.get(srvUrl);
        if (retrofit == null) {
            retrofit = getRetrofitNewInstance(srvUrl, cacheType);
            retrofitMap.put(srvUrl,retrofit);
            System.out.println("--->没有找到 "+srvUrl+" 对应retrofit，新建并缓存");
        }else {
            System.out.println("--->找到 "+srvUrl+" 对应retrofit，直接返回");
        }
        return retrofit;
    }

    public Retrofit getNewRetrofit(String srvUrl){
        return getNewRetrofit(srvUrl,0);
    }
    public Retrofit getNewRetrofit(String srvUrl, int cacheType){

        // Builds a fresh client and Retrofit that are stored in neither map, though the client
        // still shares the disk cache.
        Retrofit retrofit = getRetrofitNewInstance(srvUrl, 0,getOkHttpClientNewInstance(cacheType));
        return retrofit;
    }
}
