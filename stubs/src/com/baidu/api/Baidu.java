// Stand-in for the Baidu open API SDK: Baidu login. No Baidu service is reached here, so a login
// reports an error and no token is stored.
package com.baidu.api;

import android.app.Activity;
import android.content.Context;

public class Baidu {
    private final String apiKey;
    private AccessTokenManager tokens;

    public Baidu(String apiKey, Context context) {
        this.apiKey = apiKey;
        tokens = new AccessTokenManager(context);
    }

    public void init(Context context) {
        tokens = new AccessTokenManager(context);
    }

    public void authorize(Activity activity, boolean forceLogin, boolean confirmLogin, BaiduDialog.BaiduDialogListener listener) {
        listener.onBaiduException(new BaiduException("百度登录在此不可用 (" + apiKey + ")"));
    }

    public AccessTokenManager getAccessTokenManager() {
        return tokens;
    }

    public void clearAccessToken() {
        tokens.clear();
    }
}
