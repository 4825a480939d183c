// Stand-in for the Sina Weibo SDK: sends Weibo API requests. No Weibo service is reached here, so
// each request reports an error to its listener.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public final class AsyncWeiboRunner {
    private AsyncWeiboRunner() {
    }

    public static void requestAsync(String url, WeiboParameters params, String method, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("微博服务在此不可用: " + method + " " + url));
        }
    }
}
