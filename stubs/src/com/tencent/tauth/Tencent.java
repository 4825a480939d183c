// Stand-in for the Tencent QQ SDK: QQ login and share. No QQ service is here: login reports an
// error to its listener; a share is handed to the QQ app when one is installed, else reported as an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_NOT_AVAILABLE = -1, REQUEST_SHARE = 10103;
    private static final String QQ = "com.tencent.mobileqq";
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
        share(activity, params, listener, "QQ分享");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "QQ空间分享");
    }

    /** Starts the QQ app's share screen with the share's title, summary, image and link; its answer comes back through onActivityResultData. */
    private static void share(Activity activity, Bundle params, IUiListener listener, String what) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(notAvailable(what));
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ).putExtras(params), REQUEST_SHARE);
    }

    /** Passes on the result of a QQ screen; no login screen is started here, and a share's answer is not read, so any result counts as cancelled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }
}
