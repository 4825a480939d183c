package com.solviro.reader.net.interceptor;

import com.solviro.reader.application.ReaderApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存策略，cacheType 为缓存秒数：有网时服务器的回复可缓存 cacheType 秒；
 * 无网时只读缓存，过期不超过 cacheType 秒的缓存仍然可用。
 * 同时作为应用拦截器（改写请求）和网络拦截器（改写回复）加入。
 */
public class CacheInterceptor implements Interceptor {

    private final int cacheType;

    public CacheInterceptor(int cacheType) {
        this.cacheType = cacheType;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = ReaderApplication.getInstance().isNetworkConnected();
        if (!online) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(cacheType, TimeUnit.SECONDS)
                            .build())
                    .build();
        }
        Response response = chain.proceed(request);
        if (online) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + cacheType)
                    .build();
        }
        return response;
    }
}
