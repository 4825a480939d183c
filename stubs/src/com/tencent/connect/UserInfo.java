// Stand-in for the Tencent QQ SDK: the QQ user profile query. No QQ service is reached here,
// so the query reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(Tencent.notAvailable(token.isSessionValid() ? "QQ用户信息" : "QQ登录"));
    }
}
