// Stand-in for the Sina Weibo SDK: the app key, redirect URL and scope of a Weibo login.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    @Override
    public String toString() {
        return appKey + " " + redirectUrl + " " + scope;
    }
}
