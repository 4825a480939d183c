// Stand-in for the Sina Weibo SDK: posts a Weibo status. No Weibo service is reached here, so the
// post reports an error and nothing is shared.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class StatusesAPI {
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.put("status", content);
        params.put("lat", lat);
        params.put("long", lon);
        AsyncWeiboRunner.requestAsync("statuses/update", params, "POST", listener);
    }
}
