/*
 * Receives WeChat SDK callbacks for requests this app sent to WeChat, shows the outcome as a long
 * toast and then closes itself. Both onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI instance, which calls back onResp. A successful login response is rebroadcast to this
 * app's own package with the authorization code. Any other successful response is announced on
 * EventBus instead.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.util.SiteTypeUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * desc  : 微信登录回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final int REQUEST_ACCESSTOKEN = 1;


    private IWXAPI api;

    protected boolean onDestory = false;


    private String appId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = SiteTypeUtil.getWxAppId();

        // The third argument true turns on signature checking of the WeChat app; registering
        // appId lets WeChat route replies back to this activity.
        api = WXAPIFactory.createWXAPI(this, appId, true);

        // 将该app注册到微信
        api.registerApp(appId);

        // Processes the intent that launched the activity; the IWXAPI instance delivers a WeChat
        // result from it through onResp.
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat callback when this instance is
        // reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {


        // 判断返回的类型
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only login responses carry a code. setPackage limits the broadcast to this app,
                // and the receiver reads the code under the extra key weixinCode.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp respCode = (SendAuth.Resp) resp;

                    Intent intent = new Intent();
                    intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
                    intent.setPackage(getPackageName());
                    intent.putExtra("weixinCode", respCode.code);
                    sendBroadcast(intent);

                    result = R.string.errcode_auth_success;
                } else {
                    // Any other successful response type posts NoviceTaskShare(true) to
                    // subscribers on the default EventBus.
                    result = R.string.errcode_success;
                    EventBus.getDefault().post(new NoviceTaskShare(true));
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        // Every branch sets a string resource, so each response, whether it succeeded or failed,
        // shows exactly one long toast of its outcome.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // 完了之后关闭该页面
        finish();
    }


}
