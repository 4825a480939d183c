// Stand-in for the Sina Weibo SDK: Weibo login through the Weibo app. No Weibo app or service is
// here, so a login reports failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
    }

    public void authorizeClientSso(WbAuthListener listener) {
        this.listener = listener;
        listener.onFailure(new WbConnectErrorMessage("微博登录在此不可用"));
    }

    /** Passes on the Weibo app's result; no Weibo screen is started here, so it counts as cancelled. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.cancel();
        }
    }
}
