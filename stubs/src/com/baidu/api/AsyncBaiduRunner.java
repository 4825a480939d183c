// Stand-in for the Baidu open API SDK: Baidu API requests. No Baidu service is reached here, so
// each request reports an error to its listener.
package com.baidu.api;

import android.os.Bundle;

import java.io.IOException;

public class AsyncBaiduRunner {
    private final Baidu baidu;

    public AsyncBaiduRunner(Baidu baidu) {
        this.baidu = baidu;
    }

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onBaiduException(BaiduException e);
    }

    public void request(String url, Bundle params, String method, RequestListener listener) {
        if (baidu.getAccessTokenManager().getAccessToken() == null) {
            listener.onBaiduException(new BaiduException("百度未登录"));
        } else {
            listener.onIOException(new IOException("百度服务在此不可用: " + method + " " + url));
        }
    }
}
