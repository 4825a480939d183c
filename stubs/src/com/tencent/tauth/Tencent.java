// Stand-in for the Tencent QQ SDK: QQ login and share. No QQ app or service is here: login and
// share report an error to their listener; nothing is signed in or shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static Tencent instance;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !appId.equals(instance.token.getAppId())) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public static UiError notAvailable(String what) {
        String message = what + "在此不可用";
        return new UiError(ERROR_NOT_AVAILABLE, message, message);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        listener.onError(notAvailable("QQ登录"));
    }

    public void logout(Context context) {
        token.clear();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable("QQ分享"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable("QQ空间分享"));
    }

    /** Passes on the result of the QQ login screen; none is started here, so any result counts as cancelled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }
}
