package com.solviro.reader.net.interceptor;

import com.solviro.reader.application.ReaderApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求带上应用的 cookie：设备摘要 inf 和登录后保存的 cookie（ReaderApplication.getHttpCookies()）
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Cookie", ReaderApplication.getInstance().getHttpCookies())
                .build();
        return chain.proceed(request);
    }
}
