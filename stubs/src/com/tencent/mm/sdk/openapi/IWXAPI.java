// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): the app's channel to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when it could not be handed on. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started a wxapi activity and gives it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
