package com.solviro.reader.net.okhttp;

import com.solviro.reader.net.interceptor.AddCookiesInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局共用的 OkHttpClient，每个请求都带上应用的 cookie
 */
public class OkHttpHelper {

    private static final OkHttpHelper instance = new OkHttpHelper();

    private final OkHttpClient okHttpClient;

    private OkHttpHelper() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AddCookiesInterceptor())
                .build();
    }

    public static OkHttpHelper getInstance() {
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
