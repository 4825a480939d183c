/*
 * Receives WeChat payment results, reports them with a short toast and broadcasts them back to
 * this app's own package. Both onCreate and onNewIntent pass the intent to the IWXAPI instance,
 * which calls onResp. Only responses of type 5 produce the toast, the broadcast and the finish.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * desc  : 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "com.solviro.reader.wxapi.WXPayEntryActivity";

    private String appId;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appId = SiteTypeUtil.getWxAppId();
        api = WXAPIFactory.createWXAPI(this, appId);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Replacing the stored intent keeps getIntent pointing at the latest payment callback.
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // result stays empty for error codes that have no case below, which suppresses the toast.
        // success becomes true only for code 0.
        String result = "";
        boolean success = false;

        PayResp payResp = (PayResp) baseResp;
        // 5: 微信支付的返回类型
        if (baseResp.getType() == 5) {

            switch (baseResp.errCode) {
                case 0:
                    result = "充值成功";
                    success = true;

                    break;
                case -5:
                    result = "暂不不支持该渠道充值";

                    break;
                case -4:
                    result = "充值被拒绝";

                    break;
                case -3:
                    result = "充值失败";

                    break;
                case -2:
                    result = "充值取消";

                    break;
            }

            if (StringUtil.strNotNull(result)) {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }

            // Sent for every type-5 response, including failures. In those cases the receiver gets
            // success false, along with the prepayId of the response.
            Intent intent = new Intent();
            intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
            intent.setPackage(getPackageName());
            intent.putExtra("success", success);
            intent.putExtra("prepayId", payResp.prepayId);

            sendBroadcast(intent);

            finish();
        }
    }
}
