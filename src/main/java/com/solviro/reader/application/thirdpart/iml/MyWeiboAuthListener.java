/*
 * Handles the Weibo SDK's authorization callbacks and trades the returned authorization code for
 * an access token. The constructor fills shared static fields (app key, secret, redirect URI or
 * scope) from WeiboUtil. onComplete pulls the code from the result bundle and calls
 * fetchTokenAsync, which posts it to the OAuth2 access-token endpoint and passes the response to a
 * WeiboTokenRequestListener built around this instance. Cancelling does nothing, and an SDK
 * exception shows a short failure toast.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

import unnamed.WeiboTokenRequestListener;

public class MyWeiboAuthListener implements WeiboAuthListener {
    /**
     * These are static, so every instance shares them and each constructor call overwrites them
     * with its own values.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";

    private static String accessTokenUrl = "";

    private Activity activity;

    // Lets the token request listener reach the activity
    public static Activity getActivity(MyWeiboAuthListener listener) {
        return listener.activity;
    }

    public MyWeiboAuthListener(Activity activity, int action) {
        this.activity = activity;
        APP_KEY = WeiboUtil.getAppKey();
        APP_SECRET = WeiboUtil.getAppSecret();
        // Action 0 sets REDIRECT_URL. Any other value sets SCOPE instead and leaves REDIRECT_URL
        // as an earlier construction stored it (empty at first), and fetchTokenAsync still sends
        // that value as redirect_uri.
        if(action == 0) {
            REDIRECT_URL = WeiboUtil.getRedirectUrl();
        }
        else {
            SCOPE = "get_user_info";
        }
        accessTokenUrl = "https://open.weibo.cn/oauth2/access_token";
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Bundle.getString returns null when the key is missing, and that null is passed on
        // unchanged as the code parameter.
        String code = bundle.getString("code");
        fetchTokenAsync(code, APP_SECRET);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds the parameters of an authorization_code grant and returns at once, because the POST
     * runs asynchronously. The listener receives this instance so it can reach the activity
     * through getActivity.
     */
    public void fetchTokenAsync(String authorizationCode, String appSecret) {
        WeiboParameters requestParams = new WeiboParameters();
        requestParams.put("client_id", APP_KEY);
        requestParams.put("client_secret", appSecret);
        requestParams.put("grant_type", "authorization_code");
        requestParams.put("code", authorizationCode);
        requestParams.put("redirect_uri", REDIRECT_URL);
        AsyncWeiboRunner.requestAsync(accessTokenUrl, requestParams, "POST", new WeiboTokenRequestListener(this));
    }

}
